/*
 * Routes family-management requests, each named by a method string and carrying a JSON body, to
 * SdkFacade.FamilyApi calls and turns the SDK results into response strings through ResponseCodec.
 * The static handle switch checks required fields first, returning status -3002 when one is
 * missing and -3007 for an unknown method. On an SDK failure it returns a status-only response, on
 * success a status plus JSON data, and null when the SDK returns no result. A lazily created
 * singleton holds currentFamilyId, set by the detail lookup, and currentVersion, refreshed after
 * reads and endpoint or room changes. Device identity is reshaped symmetrically: detail output
 * swaps did and gatewayId for gateway sub-devices and packs module lock data into an encrypted
 * cookie that AddEndpoint decrypts before pairing the device again.
 */
package cn.com.broadlink.account;

import android.text.TextUtils;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.sdk.EndpointTypes;
import cn.com.broadlink.sdk.SdkFacade;
import cn.com.broadlink.sdk.param.family.FamilyBaseInfo;
import cn.com.broadlink.sdk.param.family.FamilyDetailInfo;
import cn.com.broadlink.sdk.param.family.FamilyInfoParam;
import cn.com.broadlink.sdk.param.family.FamilyModuleControlParam;
import cn.com.broadlink.sdk.param.family.FamilyModuleParam;
import cn.com.broadlink.sdk.param.family.FamilyRoomParam;
import cn.com.broadlink.sdk.result.controller.BLPairResult;
import cn.com.broadlink.sdk.result.family.BLAllFamilyInfoResult;
import cn.com.broadlink.sdk.result.family.BLFamilyBaseInfoListResult;
import cn.com.broadlink.sdk.result.family.BLFamilyInfoResult;
import cn.com.broadlink.sdk.result.family.BLManageRoomResult;
import cn.com.broadlink.sdk.result.family.BLModuleControlResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Package-private singleton whose only mutable state is the two fields below; handler methods
 * assign them and nothing here resets them.
 */
final class FamilyRequestHandler {

    /**
     * Family version string from the last successful detail read, endpoint change or room change;
     * CreateFamily and ModifyFamilyInfo leave it untouched.
     */
    String           currentVersion;
    /**
     * Assigned only in getFamilyDetailInfo, before the SDK call, so it holds the requested id even
     * when that lookup then fails.
     */
    String           currentFamilyId;

    /**
     * Created by getInstance; the static handlers read and write the instance fields through this
     * reference, so getInstance must run before any request that reaches them.
     */
    private static FamilyRequestHandler instance;

    private FamilyRequestHandler() {
    }

    /**
     * Creation happens inside a block locked on the class object, so two threads calling at once
     * cannot each build an instance; the return reads the field after the lock is released.
     */
    public static FamilyRequestHandler getInstance() {
        synchronized (FamilyRequestHandler.class) {
            if (instance == null) {
                instance = new FamilyRequestHandler();
            }
        }
        return instance;
    }

    /**
     * 家庭接口路由
     *
     * @param method 接口标识
     * @param body   请求参数
     * @return 格式化的结果数据
     */
    public static String handle(String method, JSONObject body) throws JSONException {
        // A switch on a String compares with equals, so the method name must match case exactly,
        // and a null method throws NullPointerException before any case runs.
        switch (method) {
            case "CreateFamily": {
                // 创建家庭
                String name = body.optString("name", null);
                String country = body.optString("country", null);
                String province = body.optString("province", null);
                String city = body.optString("city", null);
                // These reads use a null default, so an absent name, country, province or city
                // reaches addFamily as null rather than as the empty string the other cases get.
                BLFamilyInfoResult result = SdkFacade.FamilyApi.addFamily(name, country, province, city);
                // A null SDK result skips every branch and makes this case return null instead of
                // a status string.
                if (result != null) {
                    // When isSuccess() is false, only the status is returned and no data is built.
                    if (!result.isSuccess()) {
                        return ResponseCodec.statusResponse(result.getStatus());
                    }
                    // Seven family fields are copied out; roomList is always put into data, so a
                    // family with no rooms answers with an empty array, unlike the detail lookup,
                    // which leaves the key out.
                    JSONObject familyInfoObj = new JSONObject();
                    JSONArray roomListArray = new JSONArray();
                    FamilyInfoParam familyInfoParam = result.getFamilyInfo();
                    familyInfoObj.put("familyId", familyInfoParam.getFamilyId());
                    familyInfoObj.put("name", familyInfoParam.getName());
                    familyInfoObj.put("icon", familyInfoParam.getIcon());
                    familyInfoObj.put("version", familyInfoParam.getVersion());
                    familyInfoObj.put("country", familyInfoParam.getCountry());
                    familyInfoObj.put("province", familyInfoParam.getProvince());
                    familyInfoObj.put("city", familyInfoParam.getCity());
                    List<FamilyRoomParam> roomList = result.getRoomList();
                    // A null or empty room list adds nothing, leaving roomListArray as [].
                    if (roomList != null && !roomList.isEmpty()) {
                        for (FamilyRoomParam room : roomList) {
                            JSONObject roomObj = new JSONObject();
                            roomObj.put("roomId", room.getRoomId());
                            roomObj.put("name", room.getName());
                            roomObj.put("type", room.getType());
                            roomListArray.put(roomObj);
                        }
                    }
                    HashMap<String, Object> data = new HashMap<>();
                    data.put("familyInfo", familyInfoObj);
                    data.put("roomList", roomListArray);
                    return ResponseCodec.buildResponse(result.getStatus(), data);
                }
                // The SDK returned no result object, so no response string is built.
                return null;
            }
            case "GetFamilyList": {
                // 查询家庭列表
                return getFamilyList();
            }
            // Goes through instance because the detail lookup writes currentFamilyId and
            // currentVersion.
            case "GetFamilyDetailInfo": {
                // 查询家庭详情
                return instance.getFamilyDetailInfo(body);
            }
            case "ModifyFamilyInfo": {
                // 修改家庭详情
                String familyId = body.optString("familyId");
                if (familyId == null || familyId.equals("")) {
                    return ResponseCodec.statusResponse(-3002);
                }
                // The whole request body is handed to the param constructor; familyId is then set
                // explicitly from the value already checked to be non-empty.
                FamilyInfoParam param = new FamilyInfoParam(body);
                param.setFamilyId(familyId);
                BLFamilyInfoResult result = SdkFacade.FamilyApi.updateFamily(param);
                if (result != null) {
                    if (!result.isSuccess()) {
                        return ResponseCodec.statusResponse(result.getStatus());
                    }
                    // Only familyInfo goes into the response here; unlike CreateFamily, no
                    // roomList is returned after an update.
                    JSONObject familyInfoObj = new JSONObject();
                    JSONArray roomListArray = new JSONArray();
                    FamilyInfoParam familyInfo = result.getFamilyInfo();
                    familyInfoObj.put("familyId", familyInfo.getFamilyId());
                    familyInfoObj.put("name", familyInfo.getName());
                    familyInfoObj.put("icon", familyInfo.getIcon());
                    familyInfoObj.put("version", familyInfo.getVersion());
                    familyInfoObj.put("country", familyInfo.getCountry());
                    familyInfoObj.put("province", familyInfo.getProvince());
                    familyInfoObj.put("city", familyInfo.getCity());
                    HashMap<String, Object> data = new HashMap<>();
                    data.put("familyInfo", familyInfoObj);
                    return ResponseCodec.buildResponse(result.getStatus(), data);
                }
                return null;
            }
            case "DelFamily": {
                // 删除家庭
                String familyId = body.optString("familyId");
                String version = body.optString("version");
                // Both familyId and version must be non-empty; either one missing gives status
                // -3002 without calling the SDK.
                if (familyId == null || version == null || familyId.equals("") || version.equals("")) {
                    return ResponseCodec.statusResponse(-3002);
                }
                BLBaseResult result = SdkFacade.FamilyApi.deleteFamily(familyId, version);
                // No isSuccess check here: any non-null result yields data holding the SDK
                // message, so failure statuses also carry msg.
                if (result != null) {
                    HashMap<String, Object> data = new HashMap<>();
                    data.put("msg", result.getMsg());
                    return ResponseCodec.buildResponse(result.getStatus(), data);
                }
                return null;
            }
            case "DeleteEndpoint": {
                // 删除终端
                return deleteEndpoint(body);
            }
            case "UpdateEndpoint": {
                // 更新终端属性
                return updateEndpoint(body);
            }
            case "UpdateEndpointLocation": {
                // 终端位置/房间移动
                return updateEndpointLocation(body);
            }
            // Runs on instance because addEndpoint writes currentVersion directly.
            case "AddEndpoint": {
                // 添加终端
                return instance.addEndpoint(body);
            }
            case "ManageRoom": {
                // 修改房间列表
                return manageRoom(body);
            }
            case "FamilyCommonHttpRequest": {
                // 调用公共接口
                return familyCommonHttpRequest(body);
            }
            // Any method name matching no case above falls here and yields status -3007.
            default:
                return ResponseCodec.statusResponse(-3007);
        }
    }

    /**
     * Lists the families with only id, name and icon each, without versions; an empty or null SDK
     * list still gives success with familyList as [].
     */
    private static String getFamilyList()
            throws JSONException {
        BLFamilyBaseInfoListResult result = SdkFacade.FamilyApi.listFamilies();
        if (result != null) {
            if (!result.isSuccess()) {
                return ResponseCodec.statusResponse(result.getStatus());
            }
            JSONArray familyListArray = new JSONArray();
            List<FamilyBaseInfo> familyList = result.getFamilyList();
            if (familyList != null && !familyList.isEmpty()) {
                for (FamilyBaseInfo family : familyList) {
                    JSONObject familyInfoObj = new JSONObject();
                    familyInfoObj.put("familyId", family.getFamilyInfo().getFamilyId());
                    familyInfoObj.put("name", family.getFamilyInfo().getName());
                    familyInfoObj.put("icon", family.getFamilyInfo().getIcon());
                    familyListArray.put(familyInfoObj);
                }
            }
            HashMap<String, Object> data = new HashMap<>();
            data.put("familyList", familyListArray);
            return ResponseCodec.buildResponse(result.getStatus(), data);
        }
        return null;
    }

    /**
     * Fetches one family's full detail and flattens rooms and device endpoints into response JSON,
     * recording the family id and version in the singleton.
     */
    private String getFamilyDetailInfo(JSONObject body)
            throws JSONException {
        String familyId = body.optString("familyId");
        if (familyId == null || familyId.equals("")) {
            return ResponseCodec.statusResponse(-3002);
        }
        currentFamilyId = familyId;
        // The id is wrapped in a one-element array; of the details that come back, only the first
        // is used.
        BLAllFamilyInfoResult result = SdkFacade.FamilyApi.getAllFamilies(new String[]{familyId});
        if (result != null) {
            if (!result.isSuccess()) {
                return ResponseCodec.statusResponse(result.getStatus());
            }
            // If the detail list is null or empty, data stays an empty map and the success status
            // is still returned.
            HashMap<String, Object> data = new HashMap<>();
            List<FamilyDetailInfo> familyDetailList = result.getFamilyDetailList();
            if (familyDetailList != null && !familyDetailList.isEmpty()) {
                FamilyDetailInfo detailInfo = familyDetailList.get(0);
                JSONObject familyInfoObj = new JSONObject();
                familyInfoObj.put("familyId", detailInfo.getFamilyInfo().getFamilyId());
                familyInfoObj.put("name", detailInfo.getFamilyInfo().getName());
                familyInfoObj.put("icon", detailInfo.getFamilyInfo().getIcon());
                familyInfoObj.put("version", detailInfo.getFamilyInfo().getVersion());
                familyInfoObj.put("country", detailInfo.getFamilyInfo().getCountry());
                familyInfoObj.put("province", detailInfo.getFamilyInfo().getProvince());
                familyInfoObj.put("city", detailInfo.getFamilyInfo().getCity());
                data.put("familyInfo", familyInfoObj);
                // The version is read back from the JSON just built, so the singleton holds
                // exactly the string sent in the response.
                currentVersion = familyInfoObj.optString("version");
                // 填充房间列表
                List<FamilyRoomParam> roomList = detailInfo.getRoomList();
                // roomList is put into data only when rooms exist; a family without rooms has no
                // roomList key at all.
                if (roomList != null && !roomList.isEmpty()) {
                    JSONArray roomListArray = new JSONArray();
                    for (FamilyRoomParam room : roomList) {
                        JSONObject roomObj = new JSONObject();
                        roomObj.put("roomId", room.getRoomId());
                        roomObj.put("name", room.getName());
                        roomObj.put("type", room.getType());
                        roomListArray.put(roomObj);
                    }
                    data.put("roomList", roomListArray);
                }
                // Modules for directly connected devices and modules behind a gateway come in
                // separate lists; the gatewayId of each endpoint decides which list is searched.
                List<FamilyModuleControlParam> endPointList = detailInfo.getEndpointList();
                List<FamilyModuleParam> moduleList = detailInfo.getModuleList();
                List<FamilyModuleParam> gatewayModuleList = detailInfo.getGatewayModuleList();
                // An endpoint is kept only when its type is a device, it has device info and a
                // matching module is found; the rest are dropped, so endPointList can be an empty
                // array while the SDK list was not.
                if (endPointList != null && !endPointList.isEmpty()) {
                    JSONArray endPointListArray = new JSONArray();
                    for (FamilyModuleControlParam endPoint : endPointList) {
                        JSONObject endPointObj = new JSONObject();
                        int type = endPoint.getType();
                        if (!EndpointTypes.isDevice(type)) {
                            continue;
                        }
                        List<FamilyModuleControlParam.DeviceInfo> deviceInfoList = endPoint.getDeviceInfo();
                        if (deviceInfoList != null && !deviceInfoList.isEmpty()) {
                            // Only the first device-info entry of an endpoint is looked at.
                            FamilyModuleControlParam.DeviceInfo deviceInfo = deviceInfoList.get(0);
                            String did = deviceInfo.getDid();
                            String gatewayId = deviceInfo.getGatewayId();
                            String context = deviceInfo.getContext();
                            FamilyModuleParam moduleInfo = null;
                            // No gatewayId means a direct device matched on did alone in
                            // moduleList; otherwise it is matched on both ids in
                            // gatewayModuleList.
                            if (TextUtils.isEmpty(gatewayId)) {
                                moduleInfo = findModule(did, gatewayId, moduleList);
                            } else {
                                moduleInfo = findModule(did, gatewayId, gatewayModuleList);
                            }
                            if (moduleInfo != null) {
                                // Six module fields are serialized and encrypted into one opaque
                                // cookie; addEndpoint decrypts it and reads the same six keys
                                // back, so renaming one here breaks that round trip.
                                JSONObject cookie = new JSONObject();
                                cookie.put("lock", moduleInfo.isLock());
                                cookie.put("type", moduleInfo.getType());
                                cookie.put("password", moduleInfo.getPassword());
                                cookie.put("id", moduleInfo.getId());
                                cookie.put("key", moduleInfo.getKey());
                                cookie.put("extend", moduleInfo.getExtend());

                                JSONObject deviceInfoObj = new JSONObject();
                                // For a gateway sub-device the ids trade places: SDK did "A" with
                                // gatewayId "G" is sent as did "G", gatewayId "A"; a direct device
                                // keeps its did and gets a null gatewayId.
                                deviceInfoObj.put("did", TextUtils.isEmpty(gatewayId) ? did : gatewayId);
                                deviceInfoObj.put("gatewayId", TextUtils.isEmpty(gatewayId) ? null : did);
                                deviceInfoObj.put("pid", moduleInfo.getPid());
                                deviceInfoObj.put("mac", moduleInfo.getMac());
                                deviceInfoObj.put("name", moduleInfo.getName());
                                deviceInfoObj.put("cookie", ResponseCodec.encrypt(cookie.toString()));

                                endPointObj.put("endPointId", endPoint.getEndPointId());
                                endPointObj.put("roomId", endPoint.getRoomId());
                                endPointObj.put("icon", endPoint.getIcon());
                                endPointObj.put("name", endPoint.getName());
                                endPointObj.put("order", endPoint.getOrder());
                                endPointObj.put("type", type);
                                // Virtual endpoint types take context from the endpoint, others
                                // from the device info, mirroring where updateEndpoint and
                                // addEndpoint write it.
                                if (EndpointTypes.isVirtual(type)) {
                                    endPointObj.put("context", endPoint.getContext());
                                } else {
                                    endPointObj.put("context", context);
                                }
                                endPointObj.put("deviceInfo", deviceInfoObj);
                                endPointListArray.put(endPointObj);
                            }
                        }
                    }
                    data.put("endPointList", endPointListArray);
                }
            }
            return ResponseCodec.buildResponse(result.getStatus(), data);
        }
        return null;
    }

    /**
     * Returns the first module matching the ids, or null when the list is null, empty or holds no
     * match; later duplicates are never reached.
     */
    private static FamilyModuleParam findModule(String did, String gatewayId,
            List<FamilyModuleParam> deviceList) {

        if (deviceList != null && !deviceList.isEmpty()) {
            for (FamilyModuleParam module : deviceList) {
                String moduleDid = module.getDid();
                String moduleGatewayId = module.getGatewayId();
                // With gatewayId "" a module with did "A" matches did "A" whatever its own
                // gatewayId; with gatewayId "G" it must also have gatewayId "G".
                if ((TextUtils.isEmpty(gatewayId) && moduleDid.equals(did)) ||
                        (!TextUtils.isEmpty(gatewayId) && moduleDid.equals(did) && moduleGatewayId.equals(gatewayId))) {
                    return module;
                }
            }
        }
        return null;
    }

    /**
     * Checks familyId, version and endPointId, passes them to queryModule, and on success echoes
     * the request objects back with version and endPointId taken from the result.
     */
    private static String deleteEndpoint(JSONObject body) throws JSONException {
        JSONObject familyInfo = body.optJSONObject("familyInfo");
        JSONObject endPointInfo = body.optJSONObject("endPointInfo");
        if (familyInfo == null || endPointInfo == null) {
            return ResponseCodec.statusResponse(-3002);
        }
        String familyId = familyInfo.optString("familyId");
        String version = familyInfo.optString("version");
        String endPointId = endPointInfo.optString("endPointId");
        if (TextUtils.isEmpty(familyId) || TextUtils.isEmpty(version) || TextUtils.isEmpty(endPointId)) {
            return ResponseCodec.statusResponse(-3002);
        }
        BLModuleControlResult result = SdkFacade.FamilyApi.queryModule(endPointId, familyId, version);
        if (result != null) {
            if (!result.isSuccess()) {
                return ResponseCodec.statusResponse(result.getStatus());
            }
            // optJSONObject returns the object held inside body, so these puts change the caller's
            // request JSON in place before it is echoed as the response.
            familyInfo.put("version", result.getVersion());
            endPointInfo.put("endPointId", result.getEndpointId());
            // instance must already exist here, because a static method has no other way to reach
            // currentVersion.
            instance.currentVersion = familyInfo.optString("version");
            HashMap<String, Object> data = new HashMap<>();
            data.put("familyInfo", familyInfo);
            data.put("endPointInfo", endPointInfo);
            return ResponseCodec.buildResponse(result.getStatus(), data);
        }
        return null;
    }

    /**
     * Rebuilds an endpoint description from the request and sends it, together with the family
     * version, through controlModuleFor.
     */
    private static String updateEndpoint(JSONObject body) throws JSONException {
        JSONObject familyInfo = body.optJSONObject("familyInfo");
        JSONObject endPointInfo = body.optJSONObject("endPointInfo");
        if (familyInfo == null || endPointInfo == null) {
            return ResponseCodec.statusResponse(-3002);
        }
        String familyId = familyInfo.optString("familyId");
        String version = familyInfo.optString("version");
        String endPointId = endPointInfo.optString("endPointId");
        // optInt yields 0 for an absent type, and that 0 is then passed to the type checks below.
        int type = endPointInfo.optInt("type");
        String endpointName = endPointInfo.optString("name");
        String endpointLogo = endPointInfo.optString("icon");
        String endPointComment = endPointInfo.optString("context");
        String roomId = endPointInfo.optString("roomId");
        JSONObject deviceInfo = endPointInfo.optJSONObject("deviceInfo");
        // deviceInfo and four ids are required; name, icon and context may be empty and are sent
        // as "".
        if (deviceInfo == null || TextUtils.isEmpty(familyId) || TextUtils.isEmpty(roomId) || TextUtils.isEmpty(version) || TextUtils.isEmpty(endPointId)) {
            return ResponseCodec.statusResponse(-3002);
        }
        String did = deviceInfo.optString("did");
        String gatewayId = deviceInfo.optString("gatewayId");
        // did is required but gatewayId is optional, and its emptiness picks direct versus gateway
        // device.
        if (TextUtils.isEmpty(did)) {
            return ResponseCodec.statusResponse(-3002);
        }
        FamilyModuleControlParam param = new FamilyModuleControlParam();
        param.setFamilyId(familyId);
        param.setRoomId(roomId);
        param.setEndPointId(endPointId);
        param.setIcon(endpointLogo);
        param.setName(endpointName);
        // The request's order is never read: every update sends order 0 and flag 0.
        param.setOrder(0);
        param.setFlag(0);
        param.setType(type);
        // isDevice is 1 exactly when EndpointTypes.isDevice accepts the type, otherwise 0.
        param.setIsDevice(EndpointTypes.isDevice(type) ? 1 : 0);
        // Context goes on the endpoint for virtual types and on the device info for all others,
        // the same split the detail lookup reads back.
        if (EndpointTypes.isVirtual(type)) {
            param.setContext(endPointComment);
        }

        List<FamilyModuleControlParam.DeviceInfo> deviceInfoList = new ArrayList<>();
        FamilyModuleControlParam.DeviceInfo deviceInfoParam = new FamilyModuleControlParam.DeviceInfo();
        // Undoes the detail lookup's swap: a client did "G" with gatewayId "A" is stored as did
        // "A", gatewayId "G", so the ids survive a read-then-update round trip.
        deviceInfoParam.setDid(TextUtils.isEmpty(gatewayId) ? did : gatewayId);
        deviceInfoParam.setGatewayId(TextUtils.isEmpty(gatewayId) ? null : did);
        if (!EndpointTypes.isVirtual(type)) {
            deviceInfoParam.setContext(endPointComment);
        }
        deviceInfoList.add(deviceInfoParam);
        param.setDeviceInfo(deviceInfoList);

        // On success the result supplies the new family version and endPointId used in the reply.
        BLModuleControlResult result = SdkFacade.FamilyApi.controlModuleFor(param, familyId, version);
        if (result != null) {
            if (!result.isSuccess()) {
                return ResponseCodec.statusResponse(result.getStatus());
            }
            familyInfo.put("version", result.getVersion());
            endPointInfo.put("endPointId", result.getEndpointId());
            instance.currentVersion = familyInfo.optString("version");
            HashMap<String, Object> data = new HashMap<>();
            data.put("familyInfo", familyInfo);
            data.put("endPointInfo", endPointInfo);
            return ResponseCodec.buildResponse(result.getStatus(), data);
        }
        return null;
    }

    /**
     * Moves an endpoint to a room by calling bindModule with the endpoint, room, family and
     * version ids, then echoes the request back with the new version.
     */
    private static String updateEndpointLocation(JSONObject body) throws JSONException {
        JSONObject familyInfo = body.optJSONObject("familyInfo");
        JSONObject endPointInfo = body.optJSONObject("endPointInfo");
        JSONObject roomInfo = body.optJSONObject("roomInfo");
        if (familyInfo == null || endPointInfo == null || roomInfo == null) {
            return ResponseCodec.statusResponse(-3002);
        }
        String familyId = familyInfo.optString("familyId");
        String version = familyInfo.optString("version");
        String endPointId = endPointInfo.optString("endPointId");
        // The target room comes from roomInfo, not from endPointInfo.
        String roomId = roomInfo.optString("roomId");
        if (TextUtils.isEmpty(familyId) || TextUtils.isEmpty(version) || TextUtils.isEmpty(endPointId) || TextUtils.isEmpty(roomId)) {
            return ResponseCodec.statusResponse(-3002);
        }
        BLModuleControlResult result = SdkFacade.FamilyApi.bindModule(endPointId, roomId, familyId, version);
        if (result != null) {
            if (!result.isSuccess()) {
                return ResponseCodec.statusResponse(result.getStatus());
            }
            // Same in-place echo as in deleteEndpoint: the version and endPointId from the result
            // overwrite the request values.
            familyInfo.put("version", result.getVersion());
            endPointInfo.put("endPointId", result.getEndpointId());
            instance.currentVersion = familyInfo.optString("version");
            HashMap<String, Object> data = new HashMap<>();
            data.put("familyInfo", familyInfo);
            data.put("endPointInfo", endPointInfo);
            return ResponseCodec.buildResponse(result.getStatus(), data);
        }
        return null;
    }

    /**
     * Builds a new endpoint and, for real devices, a module record holding lock and pairing data,
     * then creates both in one controlModule call.
     */
    private String addEndpoint(JSONObject body)
            throws JSONException {
        JSONObject familyInfo = body.optJSONObject("familyInfo");
        JSONObject endPointInfo = body.optJSONObject("endPointInfo");
        JSONObject roomInfo = body.optJSONObject("roomInfo");
        if (familyInfo == null || endPointInfo == null || roomInfo == null) {
            return ResponseCodec.statusResponse(-3002);
        }
        String familyId = familyInfo.optString("familyId");
        String version = familyInfo.optString("version");
        // Only familyId and version are checked; roomId, did and the other device fields may be
        // empty and are passed on unchanged.
        if (TextUtils.isEmpty(familyId) || TextUtils.isEmpty(version)) {
            return ResponseCodec.statusResponse(-3002);
        }
        // This family param carries only id and version, which is all the call below is given
        // about the family.
        FamilyInfoParam familyParam = new FamilyInfoParam();
        familyParam.setFamilyId(familyId);
        familyParam.setVersion(version);
        String roomId = roomInfo.optString("roomId");
        int type = endPointInfo.optInt("type");
        String endpointName = endPointInfo.optString("name");
        String endpointLogo = endPointInfo.optString("icon");
        String endPointComment = endPointInfo.optString("context");
        JSONObject deviceInfo = endPointInfo.optJSONObject("deviceInfo");
        if (deviceInfo == null) {
            return ResponseCodec.statusResponse(-3002);
        }
        String did, pid, gatewayId, mac, deviceName, cookie;
        did = deviceInfo.optString("did");
        pid = deviceInfo.optString("pid");
        gatewayId = deviceInfo.optString("gatewayId");
        mac = deviceInfo.optString("mac");
        deviceName = deviceInfo.optString("name");
        cookie = deviceInfo.optString("cookie");


        // These defaults are what the module record gets when the request has no cookie.
        int lockType = 0, lockId = 0;
        boolean isLock = false;
        long lockPassword = 0;
        String lockKey = null, extend = null;

        // Every cookie field is replaced from the decrypted value, so it must use the same keys
        // the detail lookup writes: lock, type, password, id, key, extend. A missing key falls
        // back to 0, false or an empty string; without a cookie the device is not paired again.
        if (!TextUtils.isEmpty(cookie)) {
            cookie = ResponseCodec.decrypt(cookie);
            JSONObject cookieObj = new JSONObject(cookie);
            lockId = cookieObj.optInt("id");
            lockKey = cookieObj.optString("key");
            lockPassword = cookieObj.optLong("password");
            isLock = cookieObj.optBoolean("lock");
            lockType = cookieObj.optInt("type");
            extend = cookieObj.optString("extend");
            // Pair the device up to 5 times to obtain a fresh id and key
            for (int i = 0; i < 5; i++) {
                BLPairResult result = SdkFacade.DeviceControllerApi.pairDeviceById(did);
                // A successful pair replaces key and id with fresh values; if all five attempts
                // fail, the values decrypted from the cookie stay in place.
                if (result.isSuccess()) {
                    lockKey = result.getKey();
                    lockId = result.getId();
                    break;
                }
            }
        }

        // No endPointId or order is set on this new endpoint; the endPointId returned in the
        // result is written into the reply.
        FamilyModuleControlParam param = new FamilyModuleControlParam();
        param.setFamilyId(familyId);
        param.setRoomId(roomId);
        param.setIcon(endpointLogo);
        param.setName(endpointName);
        param.setFlag(0);
        param.setType(type);
        param.setIsDevice(EndpointTypes.isDevice(type) ? 1 : 0);
        if (EndpointTypes.isVirtual(type)) {
            param.setContext(endPointComment);
        }

        List<FamilyModuleControlParam.DeviceInfo> deviceInfoList = new ArrayList<>();
        FamilyModuleControlParam.DeviceInfo deviceInfoParam = new FamilyModuleControlParam.DeviceInfo();
        // Same id swap as in updateEndpoint, so ids read from the detail lookup map back to the
        // SDK's own did and gatewayId.
        deviceInfoParam.setDid(TextUtils.isEmpty(gatewayId) ? did : gatewayId);
        deviceInfoParam.setGatewayId(TextUtils.isEmpty(gatewayId) ? null : did);
        if (!EndpointTypes.isVirtual(type)) {
            deviceInfoParam.setContext(endPointComment);
        }
        deviceInfoList.add(deviceInfoParam);
        param.setDeviceInfo(deviceInfoList);
        // The module record is always created but filled only for non-virtual device types; for
        // other types an empty FamilyModuleParam is passed on.
        FamilyModuleParam moduleInfo = new FamilyModuleParam();
        if (param.getIsDevice() == 1 && !EndpointTypes.isVirtual(type)) {
            moduleInfo.setFamilyId(familyId);
            moduleInfo.setRoomId(roomId);
            moduleInfo.setDid(TextUtils.isEmpty(gatewayId) ? did : gatewayId);
            moduleInfo.setGatewayId(TextUtils.isEmpty(gatewayId) ? null : did);
            moduleInfo.setMac(mac);
            // The password read as a long is narrowed to int for the module setter.
            moduleInfo.setPassword((int) lockPassword);
            moduleInfo.setPid(pid);
            moduleInfo.setName(deviceName);
            moduleInfo.setType(lockType);
            moduleInfo.setLock(isLock);
            moduleInfo.setKey(lockKey);
            moduleInfo.setId(lockId);
            moduleInfo.setExtend(extend);
        }
        // The module goes in the third argument for a direct device and in the fourth for a
        // gateway sub-device; the other slot gets null.
        BLModuleControlResult result = SdkFacade.FamilyApi.controlModule(param,
                familyParam,
                TextUtils.isEmpty(gatewayId) ? moduleInfo : null,
                TextUtils.isEmpty(gatewayId) ? null : moduleInfo);
        if (result != null) {
            if (!result.isSuccess()) {
                return ResponseCodec.statusResponse(result.getStatus());
            }
            familyInfo.put("version", result.getVersion());
            endPointInfo.put("endPointId", result.getEndpointId());
            // As an instance method it writes currentVersion directly, without going through the
            // static instance reference.
            currentVersion = familyInfo.optString("version");
            HashMap<String, Object> data = new HashMap<>();
            data.put("familyInfo", familyInfo);
            data.put("endPointInfo", endPointInfo);
            return ResponseCodec.buildResponse(result.getStatus(), data);
        }
        return null;
    }

    /**
     * The action is required, and roomInfo only has to exist: the room's type, name and roomId are
     * read from the top level of body, not from roomInfo.
     */
    private static String manageRoom(JSONObject body) throws JSONException {
        JSONObject familyInfo = body.optJSONObject("familyInfo");
        JSONObject roomInfo = body.optJSONObject("roomInfo");
        String action = body.optString("action", null);
        if (familyInfo == null || roomInfo == null || TextUtils.isEmpty(action)) {
            return ResponseCodec.statusResponse(-3002);
        }
        String familyId = familyInfo.optString("familyId");
        String version = familyInfo.optString("version");
        if (TextUtils.isEmpty(familyId) || TextUtils.isEmpty(version)) {
            return ResponseCodec.statusResponse(-3002);
        }
        FamilyRoomParam param = new FamilyRoomParam();
        // An absent type becomes 0; absent name or roomId is sent as null through the explicit
        // null defaults.
        param.setType(body.optInt("type"));
        param.setName(body.optString("name", null));
        param.setRoomId(body.optString("roomId", null));
        param.setAction(action);
        // A one-room list is built, so each request changes exactly one room.
        List<FamilyRoomParam> roomList = new ArrayList<>();
        roomList.add(param);
        BLManageRoomResult result = SdkFacade.FamilyApi.manageRooms(familyId, version, roomList);
        if (result != null) {
            if (!result.isSuccess()) {
                return ResponseCodec.statusResponse(result.getStatus());
            }
            // Room changes report the new version in their own result type.
            familyInfo.put("version", result.getVersion());
            // The version returned for the room change is both echoed in familyInfo and kept in
            // the singleton.
            instance.currentVersion = familyInfo.optString("version");
            HashMap<String, Object> data = new HashMap<>();
            data.put("familyInfo", familyInfo);
            return ResponseCodec.buildResponse(result.getStatus(), data);
        }
        return null;
    }

    /**
     * Forwards a raw request to postFamilyRequest using the given URL path, headers and JSON body,
     * and returns the SDK's string as-is, without ResponseCodec wrapping or any version update.
     */
    private static String familyCommonHttpRequest(JSONObject body)
            throws JSONException {
        JSONObject head = body.optJSONObject("head");
        JSONObject contentBody = body.optJSONObject("body");
        String urlPath = body.optString("urlPath", null);
        // head, body and a non-empty urlPath are all required, or the reply is status -3002.
        if (head == null || contentBody == null || TextUtils.isEmpty(urlPath)) {
            return ResponseCodec.statusResponse(-3002);
        }
        Map<String, String> headMap = new HashMap<>();
        Iterator<?> keys = head.keys(); //得到json所有键的迭代器
        while (keys.hasNext()) {
            String key = keys.next().toString(); //得到每一个key多用于遍历JSONObject
            // Each header value is turned into a string with toString, so a number 1 becomes "1"
            // and a nested object becomes its JSON text.
            headMap.put(key, head.get(key).toString());
        }
        // The body object is serialized to JSON text before it is sent.
        return SdkFacade.FamilyApi.postFamilyRequest(urlPath, headMap, contentBody.toString());

    }

}
