/*
 * Exercises FamilyRequestHandler.handle against a local CloudServer with one registered user:
 * family creation, change and deletion, rooms, endpoints and their devices, the common HTTP
 * request, private data and the ResponseCodec helpers. The server versions each family and every
 * change must name the current version, so the family field holds the latest familyInfo and change
 * stores the version each successful reply returns. endpoint builds add and update bodies whose
 * device cookie is encrypted with ResponseCodec, and the endpoint test first runs discovery
 * through DeviceControllerApiTest.
 */
package cn.com.broadlink.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.base.ServerConfig;
import cn.com.broadlink.cloud.CloudServer;
import cn.com.broadlink.sdk.SdkFacade.FamilyApi;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.sdk.param.family.BLPrivateData;
import cn.com.broadlink.sdk.result.family.BLPrivateDataResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import static cn.com.broadlink.sdk.DeviceControllerApiTest.HUB;
import static cn.com.broadlink.sdk.DeviceControllerApiTest.PLUG;
import static cn.com.broadlink.sdk.DeviceControllerApiTest.SENSOR;

@RunWith(RobolectricTestRunner.class)
public class FamilyRequestHandlerTest {
    private CloudServer server;
    private JSONObject user;

    @Before
    public void signIn() throws Exception {
        server = CloudServer.start();
        ServerConfig.accountHost.setHost(server.url());
        // Account and family requests go to the same server; register signs in user 800, whose
        // user id and session the common HTTP request later sends.
        ServerConfig.familyHost.setHost(server.url());
        user = AccountRequestHandlerTest.register(server, "800", "");
        FamilyRequestHandler.getInstance();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    public static JSONObject call(String method, JSONObject body) throws Exception {
        return new JSONObject(FamilyRequestHandler.handle(method, body));
    }

    private static JSONObject json(Object... fields) throws Exception {
        JSONObject json = new JSONObject();
        for (int i = 0; i < fields.length; i += 2) {
            json.put((String) fields[i], fields[i + 1]);
        }
        return json;
    }

    /**
     * Set by each test from a CreateFamily reply; familyRef and change read it, so calling them
     * before that throws NullPointerException.
     */
    private JSONObject family;

    private JSONObject familyRef() throws Exception {
        return json("familyId", family.getString("familyId"), "version", family.getString("version"));
    }

    /**
     * Sends a change and keeps the family version it answers.
     */
    private JSONObject change(String method, JSONObject body) throws Exception {
        JSONObject reply = call(method, body);
        // The reply is the failure message, so a failing step shows its status and any other
        // fields.
        assertEquals(reply.toString(), 0, reply.getInt("status"));
        // Example: a family at version 2 changed once comes back at 3, and the next familyRef
        // sends 3; a call with an older version is refused, as the -2003 case shows.
        family.put("version", reply.getJSONObject("familyInfo").getString("version"));
        return reply;
    }

    private JSONObject endpoint(int type, String did, String gatewayId, String roomId) throws Exception {
        String cookie = ResponseCodec.encrypt(json("id", 7, "key", "k7", "password", 1234, "lock", true,
                "type", 3, "extend", "x").toString());
        // familyRef is read when the body is built, so a body kept across a change carries the old
        // version.
        return json("familyInfo", familyRef(), "roomInfo", json("roomId", roomId),
                "endPointInfo", json("type", type, "name", "Plug", "icon", "i.png", "context", "ctx",
                        "deviceInfo", json("did", did, "gatewayId", gatewayId, "pid", "sim.plug", "mac", "m",
                                "name", "dev", "cookie", cookie)));
    }

    private JSONObject detail() throws Exception {
        return call("GetFamilyDetailInfo", json("familyId", family.getString("familyId")));
    }

    @Test
    public void familyLifecycle() throws Exception {
        JSONObject created = call("CreateFamily", json("name", "Home", "country", "UK", "city", "Leeds"));
        assertEquals(0, created.getInt("status"));
        family = created.getJSONObject("familyInfo");
        assertEquals("1", family.getString("version"));
        assertEquals(0, created.getJSONArray("roomList").length());
        // CreateFamily without a name gets -2001.
        assertEquals(-2001, call("CreateFamily", json("city", "Leeds")).getInt("status"));

        JSONArray list = call("GetFamilyList", null).getJSONArray("familyList");
        assertEquals(family.getString("familyId"), list.getJSONObject(0).getString("familyId"));

        JSONObject modified = change("ModifyFamilyInfo", json("familyId", family.getString("familyId"),
                "version", family.getString("version"), "name", "Flat"));
        assertEquals("Flat", modified.getJSONObject("familyInfo").getString("name"));
        assertEquals("2", family.getString("version"));
        assertEquals(-2003, call("ModifyFamilyInfo", json("familyId", family.getString("familyId"),
                "version", "1", "name", "Old")).getInt("status"));

        JSONObject rooms = change("ManageRoom", json("familyInfo", familyRef(), "roomInfo", json(),
                "action", "add", "name", "Study", "type", 3));
        assertEquals("3", rooms.getJSONObject("familyInfo").getString("version"));
        assertEquals(1, detail().getJSONArray("roomList").length());
        // An action other than add, here paint on the new room, gets -2004.
        assertEquals(-2004, call("ManageRoom", json("familyInfo", familyRef(), "roomInfo", json(),
                "action", "paint", "roomId", detail().getJSONArray("roomList").getJSONObject(0).getString("roomId")))
                .getInt("status"));

        // The result is parsed directly as a JSON object holding familyList; the head carries the
        // user id and session from registration.
        String raw = FamilyRequestHandler.handle("FamilyCommonHttpRequest", json("urlPath", "/family/list",
                "head", json("userid", user.getString("userId"), "loginsession", user.getString("loginSession")),
                "body", json()));
        assertEquals("Flat", new JSONObject(raw).getJSONArray("familyList").getJSONObject(0).getString("name"));

        JSONObject deleted = call("DelFamily", familyRef());
        assertEquals(0, deleted.getInt("status"));
        assertEquals(0, call("GetFamilyList", null).getJSONArray("familyList").length());
    }

    @Test
    public void endpointsAndTheirDevices() throws Exception {
        // Discovery must have found PLUG, as asserted; the endpoint adds below name PLUG, SENSOR
        // and HUB.
        Map<String, BLDNADevice> found = cn.com.broadlink.sdk.DeviceControllerApiTest.discover();
        assertTrue(found.containsKey(PLUG));
        family = call("CreateFamily", json("name", "Home")).getJSONObject("familyInfo");
        for (String name : new String[]{"Living room", "Bedroom"}) {
            change("ManageRoom", json("familyInfo", familyRef(), "roomInfo", json(), "action", "add", "name", name));
        }
        // The rooms are read back in the order they were added, which is how living and bedroom
        // are told apart.
        JSONArray rooms = detail().getJSONArray("roomList");
        String living = rooms.getJSONObject(0).getString("roomId");
        String bedroom = rooms.getJSONObject(1).getString("roomId");

        // an endpoint that is no device comes first; the plug is paired again while it is added:
        // its cookie gets the fresh id and key
        change("AddEndpoint", endpoint(20, PLUG, "", living));
        String plugId = change("AddEndpoint", endpoint(1, PLUG, "", living)).getJSONObject("endPointInfo")
                .getString("endPointId");
        change("AddEndpoint", endpoint(2, SENSOR, HUB, living));

        JSONObject detail = detail();
        JSONArray endpoints = detail.getJSONArray("endPointList");
        // Three endpoints were added but two are listed, the plug at index 0 and the sensor at 1,
        // so the type 20 endpoint is not among them.
        assertEquals(2, endpoints.length());
        JSONObject plug = endpoints.getJSONObject(0).getJSONObject("deviceInfo");
        assertEquals(PLUG, plug.getString("did"));
        JSONObject cookie = new JSONObject(ResponseCodec.decrypt(plug.getString("cookie")));
        // The plug's key is 32 characters rather than the k7 that was sent, while password 1234 is
        // kept from the sent cookie.
        assertEquals(32, cookie.getString("key").length());
        assertEquals(1234, cookie.getInt("password"));
        JSONObject sensor = endpoints.getJSONObject(1).getJSONObject("deviceInfo");
        assertEquals(SENSOR, sensor.getString("did"));
        assertEquals(HUB, sensor.getString("gatewayId"));
        // The sensor, which names HUB as its gateway, keeps the k7 it was sent.
        assertEquals("k7", new JSONObject(ResponseCodec.decrypt(sensor.getString("cookie"))).getString("key"));
        assertEquals("ctx", endpoints.getJSONObject(1).getString("context"));

        JSONObject update = endpoint(10, PLUG, "", living);
        // The update reuses the plug's endPointId and room and changes name and context.
        update.getJSONObject("endPointInfo").put("endPointId", plugId).put("roomId", living).put("name", "Lamp")
                .put("context", "remote codes");
        change("UpdateEndpoint", update);
        JSONObject lamp = detail().getJSONArray("endPointList").getJSONObject(0);
        assertEquals("Lamp", lamp.getString("name"));
        assertEquals("remote codes", lamp.getString("context"));

        change("UpdateEndpointLocation", json("familyInfo", familyRef(), "endPointInfo", json("endPointId", plugId),
                "roomInfo", json("roomId", bedroom)));
        assertEquals(bedroom, detail().getJSONArray("endPointList").getJSONObject(0).getString("roomId"));
        // A room id the family does not have gets -2005.
        assertEquals(-2005, call("UpdateEndpointLocation", json("familyInfo", familyRef(),
                "endPointInfo", json("endPointId", plugId), "roomInfo", json("roomId", "attic"))).getInt("status"));

        change("DeleteEndpoint", json("familyInfo", familyRef(), "endPointInfo", json("endPointId", plugId)));
        assertEquals(1, detail().getJSONArray("endPointList").length());
        // Deleting the same endpoint a second time gets -2006.
        assertEquals(-2006, call("DeleteEndpoint", json("familyInfo", familyRef(),
                "endPointInfo", json("endPointId", plugId))).getInt("status"));

        // a device without a cookie is added as it is; an endpoint without a device is refused
        JSONObject plain = endpoint(1, HUB, "", bedroom);
        plain.getJSONObject("endPointInfo").getJSONObject("deviceInfo").remove("cookie");
        change("AddEndpoint", plain);
        assertEquals(2, detail().getJSONArray("endPointList").length());
        plain.getJSONObject("endPointInfo").remove("deviceInfo");
        // plain still carries the version from before its own add, yet the expected status is
        // -3002, so the missing deviceInfo is reported rather than a version mismatch.
        assertEquals(-3002, call("AddEndpoint", plain).getInt("status"));
    }

    @Test
    public void missingFieldsAndUnknownMethods() throws Exception {
        // Each -3002 case leaves out something the working calls supply: no familyId here and for
        // DelFamily, no version or endPointInfo for AddEndpoint, no action for ManageRoom, an
        // empty deviceInfo for UpdateEndpoint and no urlPath for FamilyCommonHttpRequest.
        assertEquals(-3002, call("GetFamilyDetailInfo", json()).getInt("status"));
        assertEquals(-3002, call("DelFamily", json("version", "1")).getInt("status"));
        assertEquals(-3002, call("AddEndpoint", json("familyInfo", json("familyId", "f"))).getInt("status"));
        assertEquals(-3002, call("ManageRoom", json("familyInfo", json("familyId", "f", "version", "1"),
                "roomInfo", json())).getInt("status"));
        assertEquals(-3002, call("UpdateEndpoint", json("familyInfo", json("familyId", "f", "version", "1"),
                "endPointInfo", json("endPointId", "e", "roomId", "r", "deviceInfo", json()))).getInt("status"));
        assertEquals(-3002, call("FamilyCommonHttpRequest", json("head", json(), "body", json())).getInt("status"));
        // An unknown method gets -3007, the same status as an unknown account command.
        assertEquals(-3007, call("MoveHouse", json()).getInt("status"));
        // A well-formed delete naming an unknown family id gets -2002.
        assertEquals(-2002, call("DelFamily", json("familyId", "family999", "version", "1")).getInt("status"));
    }

    @Test
    public void privateData() {
        // Ids come from getPrivateDataIds; the second record appends b so the two ids differ.
        String id = FamilyApi.getPrivateDataIds().getIds().get(0);
        BLPrivateData scenes = new BLPrivateData("scenes", id, "{\"night\":1}");
        BLPrivateData other = new BLPrivateData("notes", id + "b", "hello");
        assertEquals(2, FamilyApi.savePrivateData(Arrays.asList(scenes, other)).getDataList().size());
        // The query is a JSON filter on mtag; the empty filter {} below matches every remaining
        // record.
        BLPrivateDataResult found = FamilyApi.getPrivateData("{\"mtag\":\"scenes\"}");
        assertEquals(1, found.getDataList().size());
        assertEquals("{\"night\":1}", found.getDataList().get(0).getContent());
        BLBaseResult deleted = FamilyApi.deletePrivateData(Collections.singletonList(scenes));
        assertTrue(deleted.isSuccess());
        assertEquals(1, FamilyApi.getPrivateData("{}").getDataList().size());
        // Deleting a record that is already gone gets -2007.
        assertEquals(-2007, FamilyApi.deletePrivateData(Collections.singletonList(scenes)).getStatus());
    }

    @Test
    public void responseCodec() throws Exception {
        // A status-only response is exactly {"status":n} with no other key.
        assertEquals("{\"status\":-3002}", ResponseCodec.statusResponse(-3002));
        java.util.HashMap<String, Object> items = new java.util.HashMap<>();
        items.put("msg", "ok");
        assertEquals("ok", new JSONObject(ResponseCodec.buildResponse(0, items)).getString("msg"));
        String secret = ResponseCodec.encrypt("{\"key\":\"abc\"}");
        // Encryption must hide the plaintext and round-trip exactly through decrypt.
        assertTrue(!secret.contains("abc"));
        assertEquals("{\"key\":\"abc\"}", ResponseCodec.decrypt(secret));
    }
}
