/*
 * Each family call goes out as one JSON POST through request, which adds the signed-in user's id
 * and session as headers, and the reply becomes a typed result whose status and message come from
 * SdkHttp.fill. A missing or non-JSON reply turns into a status -3001 object, so the readers below
 * always get a JSONObject and find absent lists empty. onAccountChanged must run and httpClient
 * must be set before calls carry a real user. Write calls send the family's version, and room and
 * endpoint calls hand back the new version the service answers, which the next change must send.
 */
package cn.com.broadlink.sdk;

import android.text.TextUtils;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.base.ServerConfig;
import cn.com.broadlink.sdk.param.family.BLPrivateData;
import cn.com.broadlink.sdk.param.family.FamilyBaseInfo;
import cn.com.broadlink.sdk.param.family.FamilyDetailInfo;
import cn.com.broadlink.sdk.param.family.FamilyInfoParam;
import cn.com.broadlink.sdk.param.family.FamilyModuleControlParam;
import cn.com.broadlink.sdk.param.family.FamilyModuleParam;
import cn.com.broadlink.sdk.param.family.FamilyRoomParam;
import cn.com.broadlink.sdk.result.family.BLAllFamilyInfoResult;
import cn.com.broadlink.sdk.result.family.BLFamilyBaseInfoListResult;
import cn.com.broadlink.sdk.result.family.BLFamilyInfoResult;
import cn.com.broadlink.sdk.result.family.BLManageRoomResult;
import cn.com.broadlink.sdk.result.family.BLModuleControlResult;
import cn.com.broadlink.sdk.result.family.BLPrivateDataIdResult;
import cn.com.broadlink.sdk.result.family.BLPrivateDataResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * The user's families at the family service (ServerConfig.familyHost): rooms, endpoints and the
 * devices behind them, and private data. A change names the family's version; the service refuses
 * a stale one and answers the new version.
 */
final class FamilyManager implements AccountListener {
    String loginId;
    /**
     * Timeout handed to every post that request makes.
     */
    int httpTimeout = 30000;
    /**
     * Must be set before the first call; every request posts through it, and it adds the lid and
     * Content-Type headers itself.
     */
    FamilyHttpClient httpClient;
    private String userId;
    private String loginSession;

    /**
     * Keeps what request sends in the userid and loginsession headers; calls made before this runs
     * carry null for both.
     */
    @Override
    public void onAccountChanged(String userId, String loginSession) {
        this.userId = userId;
        this.loginSession = loginSession;
    }

    /**
     * Fields go in as name/value pairs, e.g. request("/family/delete", "familyId", "f1",
     * "version", "3") posts {"familyId":"f1","version":"3"} to the family host's /family/delete; a
     * null value drops its key.
     */
    private JSONObject request(String path, Object... fields) {
        Map<String, String> headers = SdkHttp.userHeaders(userId, loginSession);
        String url = ServerConfig.familyHost.url(path);
        return SdkHttp.parse(httpClient.post(url, headers, SdkHttp.json(fields).toString(), httpTimeout), url);
    }

    /**
     * Serialises rooms in list order; a null list throws before any request is sent.
     */
    private static JSONArray rooms(List<FamilyRoomParam> rooms) {
        JSONArray array = new JSONArray();
        for (FamilyRoomParam room : rooms) {
            array.put(room.toJSON());
        }
        return array;
    }

    /**
     * Appends to the result's own list; a missing array adds nothing.
     */
    private static void readRooms(JSONArray array, List<FamilyRoomParam> rooms) {
        for (int i = 0; array != null && i < array.length(); i++) {
            rooms.add(FamilyRoomParam.fromJSON(array.optJSONObject(i)));
        }
    }

    private static void readModules(JSONArray array, List<FamilyModuleParam> modules) {
        for (int i = 0; array != null && i < array.length(); i++) {
            modules.add(FamilyModuleParam.fromJSON(array.optJSONObject(i)));
        }
    }

    /**
     * familyInfo and roomList are read only on success, so a failed add or update leaves the info
     * unset and the room list as the result was built.
     */
    private static BLFamilyInfoResult familyInfo(JSONObject reply) {
        BLFamilyInfoResult result = SdkHttp.fill(new BLFamilyInfoResult(), reply);
        if (result.isSuccess()) {
            result.setFamilyInfo(new FamilyInfoParam(reply.optJSONObject("familyInfo")));
            readRooms(reply.optJSONArray("roomList"), result.getRoomList());
        }
        return result;
    }

    /**
     * endPointId and version are read whatever the status; each is null when the reply lacks it,
     * as the -3001 failure object does.
     */
    private static BLModuleControlResult moduleControl(JSONObject reply) {
        BLModuleControlResult result = SdkHttp.fill(new BLModuleControlResult(), reply);
        result.setEndpointId(reply.optString("endPointId", null));
        result.setVersion(reply.optString("version", null));
        return result;
    }

    BLFamilyInfoResult addFamily(String name, String country, String province, String city) {
        return familyInfo(request("/family/add", "name", name, "country", country, "province", province,
                "city", city));
    }

    BLFamilyBaseInfoListResult listFamilies() {
        JSONObject reply = request("/family/list");
        BLFamilyBaseInfoListResult result = SdkHttp.fill(new BLFamilyBaseInfoListResult(), reply);
        // familyList is read even on failure; the failure object has none, so the list stays
        // empty.
        JSONArray list = reply.optJSONArray("familyList");
        for (int i = 0; list != null && i < list.length(); i++) {
            result.getFamilyList().add(new FamilyBaseInfo(new FamilyInfoParam(list.optJSONObject(i))));
        }
        return result;
    }

    BLAllFamilyInfoResult getAllFamilies(String[] familyIds) {
        // familyIds must not be null; an empty array asks with [].
        JSONArray ids = new JSONArray();
        for (String id : familyIds) {
            ids.put(id);
        }
        JSONObject reply = request("/family/detail", "familyIds", ids);
        BLAllFamilyInfoResult result = SdkHttp.fill(new BLAllFamilyInfoResult(), reply);
        JSONArray list = reply.optJSONArray("familyDetailList");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject json = list.optJSONObject(i);
            // Each detail gathers rooms, endpoints, directly reached devices and gateway devices
            // from the same entry; any absent array leaves its list empty.
            FamilyDetailInfo detail = new FamilyDetailInfo(new FamilyInfoParam(json.optJSONObject("familyInfo")));
            readRooms(json.optJSONArray("roomList"), detail.getRoomList());
            JSONArray endpoints = json.optJSONArray("endpointList");
            for (int j = 0; endpoints != null && j < endpoints.length(); j++) {
                detail.getEndpointList().add(FamilyModuleControlParam.fromJSON(endpoints.optJSONObject(j)));
            }
            readModules(json.optJSONArray("moduleList"), detail.getModuleList());
            readModules(json.optJSONArray("gatewayModuleList"), detail.getGatewayModuleList());
            result.getFamilyDetailList().add(detail);
        }
        return result;
    }

    BLFamilyInfoResult updateFamily(FamilyInfoParam param) {
        // Sends the whole info object and reads the reply as addFamily does.
        return familyInfo(request("/family/update", "familyInfo", param.toJSON()));
    }

    BLBaseResult deleteFamily(String familyId, String version) {
        return SdkHttp.fill(new BLBaseResult(), request("/family/delete", "familyId", familyId, "version", version));
    }

    BLManageRoomResult manageRooms(String familyId, String version, List<FamilyRoomParam> rooms) {
        // The answered version is the one the next change of this family must send; it is null
        // when the reply lacks it.
        JSONObject reply = request("/family/room/manage", "familyId", familyId, "version", version,
                "roomList", rooms(rooms));
        BLManageRoomResult result = SdkHttp.fill(new BLManageRoomResult(), reply);
        result.setVersion(reply.optString("version", null));
        return result;
    }

    /**
     * Adds an endpoint to the family, with the device behind it: module when it is reached
     * directly, gatewayModule when through a gateway. One that is null or holds no device is not
     * sent.
     */
    BLModuleControlResult addEndpoint(FamilyModuleControlParam endpoint, FamilyInfoParam family,
                                      FamilyModuleParam module, FamilyModuleParam gatewayModule) {
        // family supplies both id and version, so it must hold the current version; module and
        // gatewayModule may both be sent, and a null from deviceJson drops that key.
        return moduleControl(request("/family/endpoint/add", "familyId", family.getFamilyId(),
                "version", family.getVersion(), "endpoint", endpoint.toJSON(),
                "module", deviceJson(module), "gatewayModule", deviceJson(gatewayModule)));
    }

    private static JSONObject deviceJson(FamilyModuleParam module) {
        // A null module or one whose did is null or empty gives null, e.g. did "" leaves "module"
        // out of the request.
        return module == null || TextUtils.isEmpty(module.getDid()) ? null : module.toJSON();
    }

    /**
     * Deletes the endpoint from the family.
     */
    BLModuleControlResult deleteEndpoint(String endPointId, String familyId, String version) {
        return moduleControl(request("/family/endpoint/delete", "familyId", familyId, "version", version,
                "endPointId", endPointId));
    }

    /**
     * Changes an endpoint of the family to what endpoint says.
     */
    BLModuleControlResult modifyEndpoint(FamilyModuleControlParam endpoint, String familyId, String version) {
        return moduleControl(request("/family/endpoint/modify", "familyId", familyId, "version", version,
                "endpoint", endpoint.toJSON()));
    }

    /**
     * Moves the endpoint to another room of the family.
     */
    BLModuleControlResult moveEndpoint(String endPointId, String roomId, String familyId, String version) {
        return moduleControl(request("/family/endpoint/move", "familyId", familyId, "version", version,
                "endPointId", endPointId, "roomId", roomId));
    }

    /**
     * One object per item with mtag, mkeyid and content; a null field drops its key. A
     * JSONException here makes the caller answer a failure without sending anything.
     */
    private static JSONArray privateData(List<BLPrivateData> dataList) throws JSONException {
        JSONArray array = new JSONArray();
        for (BLPrivateData data : dataList) {
            array.put(new JSONObject().put("mtag", data.getMtag()).put("mkeyid", data.getMkeyid())
                    .put("content", data.getContent()));
        }
        return array;
    }

    private static BLPrivateDataResult privateDataResult(JSONObject reply) {
        BLPrivateDataResult result = SdkHttp.fill(new BLPrivateDataResult(), reply);
        // dataList is read whatever the status; a field missing from an entry becomes null.
        JSONArray list = reply.optJSONArray("dataList");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject data = list.optJSONObject(i);
            result.getDataList().add(new BLPrivateData(data.optString("mtag", null), data.optString("mkeyid", null),
                    data.optString("content", null)));
        }
        return result;
    }

    /**
     * A new key id for a piece of private data.
     */
    BLPrivateDataIdResult getPrivateDataIds() {
        // No fields are sent; each entry of the reply's ids array is added as a string.
        JSONObject reply = request("/family/privatedata/id");
        BLPrivateDataIdResult result = SdkHttp.fill(new BLPrivateDataIdResult(), reply);
        JSONArray ids = reply.optJSONArray("ids");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            result.getIds().add(ids.optString(i));
        }
        return result;
    }

    BLPrivateDataResult savePrivateData(List<BLPrivateData> dataList) {
        try {
            return privateDataResult(request("/family/privatedata/save", "dataList", privateData(dataList)));
        } catch (JSONException e) {
            // A JSONException while building the list skips the request and gives a -3001 result
            // carrying the exception's message.
            return privateDataResult(SdkHttp.failure(e.getMessage()));
        }
    }

    BLBaseResult deletePrivateData(List<BLPrivateData> dataList) {
        try {
            return SdkHttp.fill(new BLBaseResult(), request("/family/privatedata/delete", "dataList",
                    privateData(dataList)));
        } catch (JSONException e) {
            // As in savePrivateData, nothing is sent when the list cannot be built.
            return SdkHttp.fill(new BLBaseResult(), SdkHttp.failure(e.getMessage()));
        }
    }

    /**
     * The private data that query (JSON, such as {"mtag":"scenes"}) selects; {} selects all.
     */
    BLPrivateDataResult getPrivateData(String query) {
        try {
            // query is parsed first, so malformed JSON never reaches the service and yields a
            // -3001 result with the parser's message.
            return privateDataResult(request("/family/privatedata/query", "query", new JSONObject(query)));
        } catch (JSONException e) {
            return privateDataResult(SdkHttp.failure(e.getMessage()));
        }
    }
}
