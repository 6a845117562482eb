// Stand-in for the cloud services the SDK talks to, none of which can be had here: the account
// (sign-in) service, the family service, the user service and the profile service. It runs on
// loopback with the JDK's HTTP server, keeps everything in memory and answers each JSON request
// from what it holds. Verification codes it "sends" to a phone wait in an outbox (lastCode).
// Run for the app, it listens on the port of the hosts in res/values/strings.xml (start(port)).
package cn.com.broadlink.cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class CloudServer {
    private final HttpServer server;
    private final Random random = new Random();
    private int nextId = 1;

    private final Map<String, JSONObject> accounts = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Family> families = new LinkedHashMap<>();
    private final Map<String, Map<String, JSONObject>> privateData = new HashMap<>();
    private final Map<String, List<JSONObject>> profiles = new HashMap<>();
    private final Map<String, byte[]> icons = new HashMap<>();

    private static final class Family {
        String owner;
        JSONObject info;
        final List<JSONObject> rooms = new ArrayList<>();
        final List<JSONObject> endpoints = new ArrayList<>();
        final List<JSONObject> modules = new ArrayList<>();
        final List<JSONObject> gatewayModules = new ArrayList<>();
    }

    private static final class Refused extends Exception {
        final int status;

        Refused(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    private CloudServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::exchange);
        server.start();
    }

    /**
     * On a free port.
     */
    public static CloudServer start() throws IOException {
        return start(0);
    }

    public static CloudServer start(int port) throws IOException {
        return new CloudServer(port);
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The last verification code sent to phone, or null.
     */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    private void exchange(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (exchange.getRequestMethod().equals("GET") && path.startsWith("/account/icon/")) {
            byte[] icon;
            synchronized (this) {
                icon = icons.get(path.substring("/account/icon/".length()));
            }
            send(exchange, icon == null ? 404 : 200, "image/png", icon == null ? new byte[0] : icon);
            return;
        }
        String reply;
        int code = 200;
        try {
            JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            Map<String, String> headers = new HashMap<>();
            for (String name : new String[]{"userid", "loginsession", "lid"}) {
                headers.put(name, exchange.getRequestHeaders().getFirst(name));
            }
            JSONObject answer;
            synchronized (this) {
                answer = handle(path, headers, body);
            }
            if (answer == null) {
                code = 404;
            }
            reply = answer == null ? "{}" : answer.toString();
        } catch (Refused e) {
            reply = "{\"status\":" + e.status + ",\"msg\":" + JSONObject.quote(e.getMessage()) + "}";
        } catch (JSONException e) {
            reply = "{\"status\":-1,\"msg\":\"bad request\"}";
        }
        send(exchange, code, "application/json", reply.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("status", 0).put("msg", "ok");
    }

    private String newId(String prefix) {
        return prefix + (nextId++);
    }

    private JSONObject handle(String path, Map<String, String> headers, JSONObject body) throws Refused, JSONException {
        if (path.startsWith("/account/")) {
            return account(path.substring("/account".length()), headers, body);
        }
        if (path.startsWith("/user/")) {
            return user(path.substring("/user".length()), headers);
        }
        if (path.startsWith("/profile/")) {
            return profile(path.substring("/profile".length()), headers.get("userid"), body);
        }
        if (path.startsWith("/family/")) {
            return family(path.substring("/family".length()), signedIn(headers), body);
        }
        return null;
    }

    // ---- account service

    private JSONObject byPhone(String phone) throws Refused {
        for (JSONObject account : accounts.values()) {
            if (!phone.isEmpty() && account.optString("phone").equals(phone)) {
                return account;
            }
        }
        throw new Refused(-1002, "no such account");
    }

    private String signedIn(Map<String, String> headers) throws Refused {
        String userId = sessions.get(String.valueOf(headers.get("loginsession")));
        if (userId == null || !userId.equals(headers.get("userid"))) {
            throw new Refused(-1007, "not logged in");
        }
        return userId;
    }

    private void sendCode(String phone) {
        codes.put(phone, String.format("%06d", random.nextInt(1000000)));
    }

    private void useCode(String phone, String code) throws Refused {
        if (code == null || !code.equals(codes.remove(phone))) {
            throw new Refused(-1003, "wrong verification code");
        }
    }

    private JSONObject login(JSONObject account) throws JSONException {
        String session = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(session, account.getString("userid"));
        return ok().put("userid", account.getString("userid")).put("loginsession", session);
    }

    private JSONObject create(JSONObject body, String phone) throws JSONException {
        String userId = newId("user");
        JSONObject account = new JSONObject().put("userid", userId).put("phone", phone)
                .put("password", body.optString("password")).put("nickname", body.optString("nickname"))
                .put("icon", body.optString("iconurl", ""));
        if (!body.optString("icon").isEmpty()) {
            icons.put(userId, Base64.getDecoder().decode(body.optString("icon")));
            account.put("icon", url() + "/account/icon/" + userId);
        }
        accounts.put(userId, account);
        return account;
    }

    private JSONObject account(String path, Map<String, String> headers, JSONObject body) throws Refused, JSONException {
        String phone = body.optString("phone");
        switch (path) {
            case "/login": {
                JSONObject account = byPhone(body.optString("loginname"));
                if (!account.getString("password").equals(body.optString("password"))) {
                    throw new Refused(-1001, "wrong password");
                }
                return login(account);
            }
            case "/login/code":
                useCode(phone, body.optString("code"));
                return login(byPhone(phone));
            case "/login/token": {
                String userId = sessions.get(body.optString("token"));
                if (userId == null) {
                    throw new Refused(-1004, "invalid token");
                }
                return login(accounts.get(userId));
            }
            case "/login/oauth": {
                if (body.optString("accesstoken").isEmpty() || body.optString("openid").isEmpty()) {
                    throw new Refused(-1005, "no access token");
                }
                String link = body.optString("companyid") + ":" + body.optString("openid");
                JSONObject account = null;
                for (JSONObject known : accounts.values()) {
                    if (link.equals(known.optString("link"))) {
                        account = known;
                    }
                }
                if (account == null) {
                    account = create(body, "").put("link", link);
                }
                return login(account);
            }
            case "/register":
                useCode(phone, body.optString("code"));
                for (JSONObject known : accounts.values()) {
                    if (known.optString("phone").equals(phone)) {
                        throw new Refused(-1006, "account exists");
                    }
                }
                return login(create(body, phone));
            case "/password/reset": {
                useCode(phone, body.optString("code"));
                JSONObject account = byPhone(phone);
                account.put("password", body.optString("newpassword"));
                return login(account);
            }
            case "/password/modify": {
                JSONObject account = accounts.get(signedIn(headers));
                if (!account.getString("password").equals(body.optString("oldpassword"))) {
                    throw new Refused(-1001, "wrong password");
                }
                account.put("password", body.optString("newpassword"));
                return ok();
            }
            case "/code/register":
                for (JSONObject known : accounts.values()) {
                    if (known.optString("phone").equals(phone)) {
                        throw new Refused(-1006, "account exists");
                    }
                }
                sendCode(phone);
                return ok();
            case "/code/login":
                byPhone(phone);
                sendCode(phone);
                return ok();
            case "/logout": {
                String userId = byPhone(body.optString("loginname")).getString("userid");
                sessions.values().removeIf(userId::equals);
                return ok();
            }
            case "/userinfo": {
                signedIn(headers);
                JSONArray info = new JSONArray();
                JSONArray ids = body.optJSONArray("userids");
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    JSONObject account = accounts.get(ids.optString(i));
                    if (account != null) {
                        info.put(new JSONObject().put("userid", account.get("userid"))
                                .put("nickname", account.get("nickname")).put("icon", account.get("icon")));
                    }
                }
                return ok().put("info", info);
            }
            default:
                return null;
        }
    }

    // ---- user service

    private JSONObject user(String path, Map<String, String> headers) throws Refused, JSONException {
        if (!path.equals("/info")) {
            return null;
        }
        JSONObject account = accounts.get(String.valueOf(headers.get("userid")));
        if (account == null) {
            throw new Refused(-1002, "no such account");
        }
        return ok().put("userid", account.get("userid")).put("nickname", account.get("nickname"));
    }

    // ---- profile service

    private JSONObject findProfile(List<JSONObject> list, String key, Object value) throws Refused {
        for (JSONObject profile : list) {
            if (String.valueOf(value).equals(profile.optString(key))) {
                return profile;
            }
        }
        throw new Refused(-4, "no such profile");
    }

    private JSONObject profile(String path, String userId, JSONObject body) throws Refused, JSONException {
        if (userId == null || !accounts.containsKey(userId)) {
            throw new Refused(-1002, "no such account");
        }
        List<JSONObject> list = profiles.computeIfAbsent(userId, k -> new ArrayList<>());
        int flags = body.optInt("flags");
        switch (path) {
            case "/create": {
                if (body.optString("id").isEmpty()) {
                    throw new Refused(-3, "profile id missing");
                }
                int index = list.isEmpty() ? 0 : list.get(list.size() - 1).getInt("index") + 1;
                list.add(new JSONObject().put("index", index).put("packetType", body.optString("packetType"))
                        .put("id", body.getString("id")).put("params", body.opt("params")).put("status", 0));
                return ok().put("data", new JSONObject().put("index", index));
            }
            case "/delete":
                list.remove(findProfile(list, "index", body.optInt("index")));
                return ok().put("data", new JSONObject().put("count", list.size()));
            case "/list":
            case "/query": {
                JSONArray found = new JSONArray();
                for (JSONObject profile : list) {
                    if (profile.getInt("index") >= body.optInt("index") && (flags == 0 || profile.getInt("status") != 0)) {
                        found.put(profile);
                    }
                }
                return ok().put("data", path.equals("/list") ? found : new JSONObject().put("count", found.length()));
            }
            case "/status":
                return ok().put("data", findProfile(list, "index", body.optInt("index"))
                        .put("param", body.optInt("param")).put("status", body.optInt("status")));
            case "/update":
                return ok().put("data", findProfile(list, "index", body.optInt("index")).put("params", body.optInt("params")));
            case "/script": {
                JSONObject profile = findProfile(list, "id", body.optString("id"));
                return ok().put("data", new JSONObject().put("id", profile.get("id"))
                        .put("packetType", body.optString("packetType")).put("numbers", body.optString("numbers"))
                        .put("params", profile.opt("params")).toString());
            }
            default:
                return null;
        }
    }

    // ---- family service

    private Family family(String userId, JSONObject body, boolean checkVersion) throws Refused {
        Family family = families.get(body.optString("familyId"));
        if (family == null || !family.owner.equals(userId)) {
            throw new Refused(-2002, "no such family");
        }
        if (checkVersion && !family.info.optString("version").equals(body.optString("version"))) {
            throw new Refused(-2003, "stale family version");
        }
        return family;
    }

    private static String bump(Family family) throws JSONException {
        String version = String.valueOf(Integer.parseInt(family.info.getString("version")) + 1);
        family.info.put("version", version);
        return version;
    }

    private static JSONObject find(List<JSONObject> list, String key, String value, int status, String msg)
            throws Refused {
        for (JSONObject item : list) {
            if (item.optString(key).equals(value)) {
                return item;
            }
        }
        throw new Refused(status, msg);
    }

    private JSONObject room(String name, int type) throws JSONException {
        return new JSONObject().put("roomId", newId("room")).put("name", name).put("type", type);
    }

    private JSONObject family(String path, String userId, JSONObject body) throws Refused, JSONException {
        switch (path) {
            case "/add": {
                if (body.optString("name").isEmpty()) {
                    throw new Refused(-2001, "family name missing");
                }
                Family family = new Family();
                family.owner = userId;
                family.info = new JSONObject().put("familyId", newId("family")).put("name", body.getString("name"))
                        .put("icon", "").put("version", "1").put("country", body.optString("country"))
                        .put("province", body.optString("province")).put("city", body.optString("city"));
                families.put(family.info.getString("familyId"), family);
                return ok().put("familyInfo", family.info).put("roomList", new JSONArray(family.rooms));
            }
            case "/list": {
                JSONArray list = new JSONArray();
                for (Family family : families.values()) {
                    if (family.owner.equals(userId)) {
                        list.put(family.info);
                    }
                }
                return ok().put("familyList", list);
            }
            case "/detail": {
                JSONArray details = new JSONArray();
                JSONArray ids = body.optJSONArray("familyIds");
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    Family family = families.get(ids.optString(i));
                    if (family != null && family.owner.equals(userId)) {
                        details.put(new JSONObject().put("familyInfo", family.info)
                                .put("roomList", new JSONArray(family.rooms))
                                .put("endpointList", new JSONArray(family.endpoints))
                                .put("moduleList", new JSONArray(family.modules))
                                .put("gatewayModuleList", new JSONArray(family.gatewayModules)));
                    }
                }
                return ok().put("familyDetailList", details);
            }
            case "/update": {
                JSONObject info = body.getJSONObject("familyInfo");
                Family family = family(userId, info, true);
                for (String key : new String[]{"name", "icon", "country", "province", "city"}) {
                    if (info.has(key)) {
                        family.info.put(key, info.get(key));
                    }
                }
                bump(family);
                return ok().put("familyInfo", family.info);
            }
            case "/delete":
                families.remove(family(userId, body, true).info.getString("familyId"));
                return ok();
            case "/room/manage": {
                Family family = family(userId, body, true);
                JSONArray rooms = body.getJSONArray("roomList");
                for (int i = 0; i < rooms.length(); i++) {
                    JSONObject change = rooms.getJSONObject(i);
                    String action = change.optString("action");
                    if (action.equals("add")) {
                        family.rooms.add(room(change.optString("name"), change.optInt("type")));
                        continue;
                    }
                    JSONObject room = find(family.rooms, "roomId", change.optString("roomId"), -2005, "no such room");
                    if (action.equals("modify")) {
                        room.put("name", change.optString("name")).put("type", change.optInt("type"));
                    } else if (action.equals("del")) {
                        family.rooms.remove(room);
                    } else {
                        throw new Refused(-2004, "unknown room action " + action);
                    }
                }
                return ok().put("version", bump(family));
            }
            case "/endpoint/add": {
                Family family = family(userId, body, true);
                JSONObject endpoint = body.getJSONObject("endpoint");
                find(family.rooms, "roomId", endpoint.optString("roomId"), -2005, "no such room");
                endpoint.put("endPointId", newId("endpoint"));
                family.endpoints.add(endpoint);
                if (body.optJSONObject("module") != null) {
                    family.modules.add(body.getJSONObject("module"));
                }
                if (body.optJSONObject("gatewayModule") != null) {
                    family.gatewayModules.add(body.getJSONObject("gatewayModule"));
                }
                return ok().put("endPointId", endpoint.get("endPointId")).put("version", bump(family));
            }
            case "/endpoint/modify":
            case "/endpoint/move":
            case "/endpoint/delete": {
                Family family = family(userId, body, true);
                JSONObject change = path.equals("/endpoint/modify") ? body.getJSONObject("endpoint") : body;
                JSONObject endpoint = find(family.endpoints, "endPointId", change.optString("endPointId"), -2006,
                        "no such endpoint");
                if (path.equals("/endpoint/delete")) {
                    family.endpoints.remove(endpoint);
                } else {
                    find(family.rooms, "roomId", change.optString("roomId"), -2005, "no such room");
                    for (Iterator<String> it = change.keys(); it.hasNext(); ) {
                        String key = it.next();
                        endpoint.put(key, change.get(key));
                    }
                }
                return ok().put("endPointId", endpoint.get("endPointId")).put("version", bump(family));
            }
            case "/privatedata/id":
                return ok().put("ids", new JSONArray().put(newId("data")));
            case "/privatedata/save":
            case "/privatedata/delete":
            case "/privatedata/query": {
                Map<String, JSONObject> store = privateData.computeIfAbsent(userId, k -> new LinkedHashMap<>());
                JSONArray list = body.optJSONArray("dataList");
                JSONArray answer = new JSONArray();
                if (path.equals("/privatedata/query")) {
                    JSONObject query = body.getJSONObject("query");
                    for (JSONObject data : store.values()) {
                        if (data.optString("mtag").equals(query.optString("mtag", data.optString("mtag")))
                                && data.optString("mkeyid").equals(query.optString("mkeyid", data.optString("mkeyid")))) {
                            answer.put(data);
                        }
                    }
                }
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject data = list.getJSONObject(i);
                    if (path.equals("/privatedata/save")) {
                        store.put(data.getString("mkeyid"), data);
                        answer.put(data);
                    } else if (store.remove(data.optString("mkeyid")) == null) {
                        throw new Refused(-2007, "no such private data");
                    }
                }
                return ok().put("dataList", answer);
            }
            default:
                return null;
        }
    }
}
