// Stand-in for the SDK's native device library (NetworkAPI) and the devices it reaches, neither of
// which can be had here. It simulates a small home network on this machine: a plug, a hub whose
// scan finds two sub-devices, and a speaker waiting for Wi-Fi setup. Every reply is computed from
// the request and the simulated devices' stored state. Only the calls the SDK makes are here.
package cn.com.broadlink.networkapi;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps one shared simulated network behind synchronized calls; each failure answers a JSON object
 * with a negative status and a msg. SDKInit has to come first: before it, SDKSession has no folder
 * to use, and local control is off, so deviceProbe fails. devicePair gives the device a fresh key,
 * replacing any earlier one, and dnaControl answers -4 unless the device JSON it is given carries
 * that same key. deviceConfig moves the one speaker waiting for setup onto the network, after
 * which probes list it and further setup calls answer -8. A cancel fails only the next
 * deviceConfig call, with -9. The hub commands move sub-devices between its in-range list and its
 * added map, and set or drop their pdid.
 */
public class NetworkAPI {
    private static NetworkAPI instance;

    /** The products the simulated devices are: pid to name, type and parameters with their defaults. */
    private static final Object[][] PRODUCTS = {
            {"sim.plug", "Plug", 10039, "{\"pwr\":0}"},
            {"sim.hub", "Hub", 20149, "{\"pwr\":1}"},
            {"sim.sensor", "Door sensor", 30001, "{\"open\":0}"},
            {"sim.switch", "Wall switch", 30002, "{\"pwr\":0}"},
            {"sim.speaker", "Speaker", 40001, "{\"vol\":20,\"pwr\":1}"},
    };
    private static final List<String> SSIDS = Arrays.asList("HomeWiFi", "Guest");

    private final Map<String, SimDevice> network = new LinkedHashMap<>();
    private SimDevice waitingForSetup;
    private boolean setupCancelled;
    private String filePath;
    private boolean localControl;
    private int nextPairId = 1;

    private static final class SimDevice {
        final JSONObject info;
        final JSONObject state;
        final Map<String, SimDevice> subdevs = new LinkedHashMap<>();
        final List<SimDevice> inRange = new ArrayList<>();
        String key;
        String raw = "";

        SimDevice(String mac, String pid, String location) throws JSONException {
            Object[] product = product(pid);
            info = new JSONObject().put("did", "00000000000000000000" + mac).put("mac", mac).put("pid", pid)
                    .put("name", product[1]).put("type", product[2]).put("location", location);
            state = new JSONObject((String) product[3]);
        }

        String did() {
            return info.optString("did");
        }
    }

    private NetworkAPI() {
        try {
            add(new SimDevice("34ea34000001", "sim.plug", "Kitchen"));
            SimDevice hub = add(new SimDevice("34ea34000002", "sim.hub", "Hall"));
            hub.inRange.add(new SimDevice("34ea34000011", "sim.sensor", "Hall"));
            hub.inRange.add(new SimDevice("34ea34000012", "sim.switch", "Kitchen"));
            waitingForSetup = new SimDevice("34ea34000003", "sim.speaker", "Living room");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private SimDevice add(SimDevice device) {
        network.put(device.did(), device);
        return device;
    }

    private static Object[] product(String pid) {
        for (Object[] product : PRODUCTS) {
            if (product[0].equals(pid)) {
                return product;
            }
        }
        return null;
    }

    public static synchronized NetworkAPI getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkAPI();
        }
        return instance;
    }

    private static String reply(int status, String msg, Object... fields) {
        try {
            JSONObject json = new JSONObject().put("status", status).put("msg", msg);
            for (int i = 0; i + 1 < fields.length; i += 2) {
                json.put((String) fields[i], fields[i + 1]);
            }
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized String SDKInit(String json) {
        try {
            JSONObject param = new JSONObject(json);
            filePath = param.getString("filepath");
            localControl = param.optBoolean("localctrl", true);
            return reply(0, "success");
        } catch (JSONException e) {
            return reply(-1, "bad init param: " + e.getMessage());
        }
    }

    /**
     * The session kept in the SDK folder: lid, made on the first call and kept after, and uid.
     */
    public synchronized String SDKSession() {
        try {
            File file = new File(filePath, "session.json");
            if (!file.exists()) {
                String lid = UUID.randomUUID().toString().replace("-", "");
                Files.write(file.toPath(), new JSONObject().put("lid", lid).toString().getBytes(StandardCharsets.UTF_8));
            }
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return reply(-1, "no session: " + e.getMessage());
        }
    }

    /**
     * Answers a probe with the devices on the network of the given type, all for type 0. Local
     * discovery needs local control.
     */
    public synchronized String deviceProbe(int type) {
        if (!localControl) {
            return reply(-1, "local control is off", "list", new JSONArray());
        }
        JSONArray list = new JSONArray();
        for (SimDevice device : network.values()) {
            if (type == 0 || device.info.optInt("type") == type) {
                list.put(device.info);
            }
        }
        return reply(0, "success", "list", list);
    }

    public synchronized String devicePair(String deviceJson) {
        SimDevice device = find(deviceJson);
        if (device == null) {
            return reply(-2, "device not on the network");
        }
        device.key = UUID.randomUUID().toString().replace("-", "");
        return reply(0, "success", "id", nextPairId++, "key", device.key);
    }

    private SimDevice find(String deviceJson) {
        try {
            return network.get(new JSONObject(deviceJson).optString("did"));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * One request to a paired device. desc names the command; request is the control act for
     * dev_ctrl; data is the command's payload.
     */
    public synchronized String dnaControl(String deviceJson, String request, String data, String desc) {
        SimDevice device = find(deviceJson);
        if (device == null) {
            return reply(-2, "device not on the network");
        }
        try {
            if (device.key == null || !device.key.equals(new JSONObject(deviceJson).optString("key"))) {
                return reply(-4, "device not paired");
            }
            String command = new JSONObject(desc).getString("command");
            JSONObject payload = new JSONObject(data == null ? "{}" : data);
            switch (command) {
                case "dev_ctrl":
                    return control(device, request, payload);
                case "dev_passthrough": {
                    String previous = device.raw;
                    device.raw = payload.getString("hex");
                    return reply(0, "success", "data", new JSONObject().put("hex", previous));
                }
                case "dev_request":
                    return request(device, payload);
                case "dev_newsubdev_scan_stop":
                    // the scan's outcome: how many sub-devices in range are not added yet
                    return reply(0, "success", "data", new JSONObject().put("status", device.inRange.size()));
                case "dev_subdev_list":
                    return subdevList(new ArrayList<>(device.subdevs.values()), payload.optInt("index"),
                            payload.optInt("count", Integer.MAX_VALUE));
                case "dev_subdev_query": {
                    List<SimDevice> found = new ArrayList<>();
                    List<SimDevice> pool = payload.optInt("flag") == 1 ? device.inRange
                            : new ArrayList<>(device.subdevs.values());
                    String location = payload.optString("location");
                    for (SimDevice sub : pool) {
                        if ((payload.optInt("type") == 0 || sub.info.optInt("type") == payload.optInt("type"))
                                && (location.isEmpty() || location.equals(sub.info.optString("location")))) {
                            found.add(sub);
                        }
                    }
                    return subdevList(found, 0, Integer.MAX_VALUE);
                }
                case "dev_subdev_add":
                    for (SimDevice sub : device.inRange) {
                        if (sub.did().equals(payload.optString("did"))) {
                            device.inRange.remove(sub);
                            device.subdevs.put(sub.did(), sub);
                            sub.info.put("pdid", device.did());
                            return reply(0, "success", "data", sub.info);
                        }
                    }
                    return reply(-5, "sub-device not in range");
                case "dev_subdev_del":
                case "dev_subdev_get": {
                    SimDevice sub = device.subdevs.get(payload.optString("did"));
                    if (sub == null) {
                        return reply(-5, "no such sub-device");
                    }
                    if (command.equals("dev_subdev_del")) {
                        device.subdevs.remove(sub.did());
                        sub.info.remove("pdid");
                        device.inRange.add(sub);
                    }
                    return reply(0, "success", "data", sub.info);
                }
                default:
                    return reply(-3, "unsupported command " + command);
            }
        } catch (JSONException e) {
            return reply(-1, "bad request: " + e.getMessage());
        }
    }

    private static String control(SimDevice device, String act, JSONObject payload) throws JSONException {
        JSONArray params = payload.optJSONArray("params");
        JSONArray vals = payload.optJSONArray("vals");
        if ("set".equals(act)) {
            if (params == null || vals == null || params.length() != vals.length()) {
                return reply(-1, "params and vals do not match");
            }
            for (int i = 0; i < params.length(); i++) {
                if (!device.state.has(params.getString(i))) {
                    return reply(-6, "unknown param " + params.getString(i));
                }
            }
            for (int i = 0; i < params.length(); i++) {
                device.state.put(params.getString(i), vals.get(i));
            }
        } else if (!"get".equals(act)) {
            return reply(-3, "unsupported act " + act);
        }
        if (params == null || params.length() == 0) {
            params = device.state.names();
        }
        JSONArray values = new JSONArray();
        for (int i = 0; i < params.length(); i++) {
            values.put(device.state.opt(params.getString(i)));
        }
        return reply(0, "success", "data", new JSONObject().put("params", params).put("vals", values));
    }

    /**
     * The device's web interface: "get" answers its state, "set" takes the JSON request into it.
     */
    private static String request(SimDevice device, JSONObject payload) throws JSONException {
        if (!"application/json".equals(payload.optString("contentType"))) {
            return reply(-7, "unsupported content type");
        }
        if ("set".equals(payload.optString("action"))) {
            JSONObject values = new JSONObject(payload.optString("request", "{}"));
            for (Iterator<String> it = values.keys(); it.hasNext(); ) {
                String name = it.next();
                device.state.put(name, values.get(name));
            }
        } else if (!"get".equals(payload.optString("action"))) {
            return reply(-3, "unsupported action");
        }
        return reply(0, "success", "data", new JSONObject().put("body", device.state.toString()));
    }

    private static String subdevList(List<SimDevice> subdevs, int index, int count) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = index; i < subdevs.size() && list.length() < count; i++) {
            list.put(subdevs.get(i).info);
        }
        return reply(0, "success", "data", new JSONObject().put("total", subdevs.size()).put("list", list));
    }

    /**
     * The networks a device in setup mode sees, within timeout milliseconds.
     */
    public synchronized String deviceAPList(int timeout) {
        if (waitingForSetup == null || timeout <= 0) {
            return reply(-8, "no device in setup mode");
        }
        return reply(0, "success", "list", new JSONArray(SSIDS));
    }

    /**
     * Gives the device in setup mode a Wi-Fi network to join, by smart config or through its
     * access point. It answers once the device is on the network.
     */
    public synchronized String deviceConfig(String json) {
        if (setupCancelled) {
            setupCancelled = false;
            return reply(-9, "setup cancelled");
        }
        if (waitingForSetup == null) {
            return reply(-8, "no device in setup mode");
        }
        try {
            JSONObject param = new JSONObject(json);
            if (!SSIDS.contains(param.optString("ssid"))) {
                return reply(-10, "network not found");
            }
            if (param.optString("password").length() < 8) {
                return reply(-11, "wrong Wi-Fi password");
            }
            SimDevice device = add(waitingForSetup);
            waitingForSetup = null;
            return reply(0, "success", "device", device.info);
        } catch (JSONException e) {
            return reply(-1, "bad config param");
        }
    }

    public synchronized String deviceConfigCancel() {
        setupCancelled = waitingForSetup != null;
        return reply(setupCancelled ? 0 : -8, setupCancelled ? "success" : "no device in setup mode");
    }

    /**
     * Fetches the control script of a product into savePath.
     */
    public synchronized String scriptDownload(String pid, String savePath) {
        Object[] product = product(pid);
        if (product == null) {
            return reply(-12, "no script for product " + pid);
        }
        try {
            JSONObject profile = new JSONObject().put("name", product[1]).put("type", product[2])
                    .put("params", new JSONObject((String) product[3]).names());
            String script = new JSONObject().put("pid", pid).put("profile", profile).toString();
            new File(savePath).getParentFile().mkdirs();
            Files.write(new File(savePath).toPath(), script.getBytes(StandardCharsets.UTF_8));
            return reply(0, "success", "path", savePath);
        } catch (Exception e) {
            return reply(-1, "cannot save script: " + e.getMessage());
        }
    }
}
