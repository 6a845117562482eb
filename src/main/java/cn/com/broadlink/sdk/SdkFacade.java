/*
 * Static entry point that builds and wires the SDK's shared components and exposes them through
 * nested forwarding classes. init configures a device controller from ControllerParams, starts the
 * native network layer and a worker thread, and reads the session JSON for the user and login ids.
 * It then hands the login id to the profile, family and HTTP configuration objects and, last,
 * registers all four with the account session. Each component lives in a static field that init
 * reuses if already present, so a later init overwrites settings on the same objects.
 * DeviceControllerApi checks for a missing controller; the account, family, user HTTP and profile
 * helpers dereference their fields directly and so need init to have run.
 */
package cn.com.broadlink.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.base.BLLoginResult;
import cn.com.broadlink.base.HttpRequester;
import cn.com.broadlink.base.SdkFilePaths;
import cn.com.broadlink.base.SdkLog;
import cn.com.broadlink.base.SdkTrustManager;
import cn.com.broadlink.base.ServerConfig;
import cn.com.broadlink.networkapi.NetworkAPI;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.sdk.data.controller.BLGetAPListResult;
import cn.com.broadlink.sdk.param.controller.BLStdControlParam;
import cn.com.broadlink.sdk.param.family.BLPrivateData;
import cn.com.broadlink.sdk.param.account.LoginParam;
import cn.com.broadlink.sdk.param.account.UserInfoQueryParam;
import cn.com.broadlink.sdk.param.account.RegisterParam;
import cn.com.broadlink.sdk.param.account.UploadParam;
import cn.com.broadlink.sdk.param.account.ThirdPartyLoginParam;
import cn.com.broadlink.sdk.param.account.AccountParam;
import cn.com.broadlink.sdk.param.controller.ControllerParams;
import cn.com.broadlink.sdk.param.controller.DeviceConfigParam;
import cn.com.broadlink.sdk.param.family.FamilyModuleParam;
import cn.com.broadlink.sdk.param.family.FamilyInfoParam;
import cn.com.broadlink.sdk.param.family.FamilyModuleControlParam;
import cn.com.broadlink.sdk.param.family.FamilyRoomParam;
import cn.com.broadlink.sdk.interfaces.controller.ProgressListener;
import cn.com.broadlink.sdk.interfaces.controller.DeviceEventListener;
import cn.com.broadlink.sdk.result.BLControllerDNAControlResult;
import cn.com.broadlink.sdk.result.account.BLGetUserInfoResult;
import cn.com.broadlink.sdk.result.controller.BLAPConfigResult;
import cn.com.broadlink.sdk.result.controller.BLBaseBodyResult;
import cn.com.broadlink.sdk.result.controller.BLDeviceConfigResult;
import cn.com.broadlink.sdk.result.controller.BLDownloadScriptResult;
import cn.com.broadlink.sdk.result.controller.BLPairResult;
import cn.com.broadlink.sdk.result.controller.BLPassthroughResult;
import cn.com.broadlink.sdk.result.controller.BLProfileStringResult;
import cn.com.broadlink.sdk.result.controller.BLStdControlResult;
import cn.com.broadlink.sdk.result.controller.BLSubDevListResult;
import cn.com.broadlink.sdk.result.controller.BLSubdevResult;
import cn.com.broadlink.sdk.result.family.BLAllFamilyInfoResult;
import cn.com.broadlink.sdk.result.family.BLFamilyBaseInfoListResult;
import cn.com.broadlink.sdk.result.family.BLFamilyInfoResult;
import cn.com.broadlink.sdk.result.family.BLManageRoomResult;
import cn.com.broadlink.sdk.result.family.BLModuleControlResult;
import cn.com.broadlink.sdk.result.family.BLPrivateDataIdResult;
import cn.com.broadlink.sdk.result.family.BLPrivateDataResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all SDK state in static fields, so every nested API class shares the same component
 * instances; callers must run init before using any of them.
 */
public final class SdkFacade {
    private static boolean initialized = false;
    /**
     * Set by init and cleared by release; every DeviceControllerApi method except resolveFilePath
     * tests it for null before forwarding.
     */
    private static DeviceController deviceController;
    private static ProfileManager profileManager;
    private static FamilyManager familyManager;
    /**
     * Cleared by release, and AccountApi has no null check, so an AccountApi call before init or
     * after release throws NullPointerException.
     */
    private static AccountSession accountSession;
    private static HttpConfig httpConfig;

    /**
     * Each optional numeric key is read with Integer.parseInt; a value such as "abc" throws
     * NumberFormatException, which is logged, and the controller field keeps its previous or
     * default value. Order matters: file paths come before the native init JSON that embeds
     * rootPath, and the session JSON is read only after native init has run.
     */
    public static void init(Context appContext, String userId, String lang, ControllerParams params) {
        SdkLog.info("2.5.15");
        // Replacing a null params with an empty one lets every params.get below run without its
        // own null check; as a result the later params checks in this method always pass.
        if (params == null) {
            params = new ControllerParams();
        }
        // Must run before the native init JSON is built, because that JSON carries
        // SdkFilePaths.rootPath, and before resolveFilePath is used.
        SdkFilePaths.init(appContext, params.get("SDK_FILE_PATH"));

        // 初始化控制模块
        if (deviceController == null) {
            // Created only once; a second init call keeps this instance and overwrites its
            // context, timeouts, user id and listeners.
            deviceController = new DeviceController();
        }
        DeviceController controller = deviceController;
        controller.contextHolder = new AppContextHolder(appContext);
        // A missing key leaves the controller's existing timeout unchanged; the same pattern
        // repeats for each CONTROLLER_ key below.
        String localTimeout = params.get("CONTROLLER_LOCAL_TIMEOUT");
        if (localTimeout != null) {
            try {
                controller.localTimeout = Integer.parseInt(localTimeout);
            } catch (Exception e) {
                SdkLog.error(e);
            }
        }
        String remoteTimeout = params.get("CONTROLLER_REMOTE_TIMEOUT");
        if (remoteTimeout != null) {
            try {
                controller.remoteTimeout = Integer.parseInt(remoteTimeout);
            } catch (Exception e) {
                SdkLog.error(e);
            }
        }
        String sendCount = params.get("CONTROLLER_SEND_COUNT");
        if (sendCount != null) {
            try {
                controller.sendCount = Integer.parseInt(sendCount);
            } catch (Exception e) {
                SdkLog.error(e);
            }
        }
        String queryCount = params.get("CONTROLLER_QUERY_COUNT");
        if (queryCount != null) {
            try {
                controller.queryCount = Integer.parseInt(queryCount);
            } catch (Exception e) {
                SdkLog.error(e);
            }
        }
        String configTimeout = params.get("CONTROLLER_DEVICE_CONFIG_TIMEOUT");
        if (configTimeout != null) {
            try {
                controller.configTimeout = Integer.parseInt(configTimeout);
            } catch (Exception e) {
                SdkLog.error(e);
            }
        }
        String netMode = params.get("CONTROLLER_NETMODE");
        if (netMode != null) {
            try {
                controller.netMode = Integer.parseInt(netMode);
            } catch (Exception e) {
                SdkLog.error(e);
            }
        }
        // Default JNI log level, used when the key is absent or its value cannot be parsed.
        int jniLogLevel = 4;
        String logLevel = params.get("CONTROLLER_JNI_LOG_LEVEL");
        if (logLevel != null) {
            try {
                jniLogLevel = Integer.parseInt(logLevel);
            } catch (Exception e) {
                SdkLog.error(e);
            }
        }
        controller.userId = userId;
        // The network API handle is assigned here so SDKInit below is called on it.
        controller.networkApi = NetworkAPI.getInstance(appContext);
        JSONObject initParam = new JSONObject();
        try {
            initParam.put("filepath", SdkFilePaths.rootPath);
            initParam.put("loglevel", jniLogLevel);
            // netMode 0 enables local control; any other value, for example 1 or -1, disables it.
            if (controller.netMode == 0) {
                initParam.put("localctrl", true);
            } else {
                initParam.put("localctrl", false);
            }
            String initJson = initParam.toString();
            SdkLog.info("Controller init param: " + initJson);
            // The native init result is only logged; init carries on whatever it returns, and a
            // JSONException while building the parameters skips the native call entirely.
            SdkLog.info("Controller init result: " + controller.networkApi.SDKInit(initJson));
        } catch (JSONException e) {
            SdkLog.error(e);
        }
        // The listener wrapper is installed and running set to true before the worker thread
        // starts; release later sets running back to false.
        controller.listenerWrapper = new ControllerListenerWrapper(controller, new ControllerListener(controller));
        controller.running = true;
        // Inner-class instantiation binds the worker thread to this controller instance.
        controller.workerThread = controller.new WorkerThread(0);
        controller.workerThread.start();

        // The ids come from the session JSON read after native init. With "{}" optString returns
        // the null fallback for both ids; if the text cannot be parsed, both keep the empty-string
        // initial value.
        String sessionJson = deviceController.getSessionJson();
        String loginId = "";
        String uid = "";
        try {
            JSONObject json = new JSONObject(sessionJson);
            uid = json.optString("uid", null);
            loginId = json.optString("lid", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The global server config gets the login id before it is copied into each manager below.
        ServerConfig.setLoginId(loginId);

        if (profileManager == null) {
            profileManager = new ProfileManager();
        }
        ProfileManager profiles = profileManager;
        profiles.networkApi = NetworkAPI.getInstance(appContext);
        // The profile manager shares the same login id and network API handle as the controller.
        profiles.loginId = loginId;

        if (familyManager == null) {
            familyManager = new FamilyManager();
        }
        FamilyManager families = familyManager;
        families.loginId = loginId;
        if (params != null) {
            // HTTP_TIMEOUT feeds both the family manager here and HttpConfig below; unlike the
            // controller keys, a parse failure here is ignored without logging.
            String httpTimeout = params.get("HTTP_TIMEOUT");
            if (httpTimeout != null) {
                try {
                    families.httpTimeout = Integer.parseInt(httpTimeout);
                } catch (Exception e) {
                    // keep the default timeout
                }
            }
            String familyHost = params.get("FAMILY_HOST");
            // A null or empty FAMILY_HOST leaves the configured family host as it was.
            if (!TextUtils.isEmpty(familyHost)) {
                ServerConfig.familyHost.setHost(familyHost);
            }
        }
        families.httpClient = FamilyHttpClient.getInstance();
        // The shared family HTTP client receives the login id so its requests carry the current
        // session.
        families.httpClient.loginId = families.loginId;

        if (SdkFacade.httpConfig == null) {
            SdkFacade.httpConfig = new HttpConfig();
        }
        HttpConfig http = SdkFacade.httpConfig;
        http.loginId = loginId;
        if (params != null) {
            String httpTimeout = params.get("HTTP_TIMEOUT");
            if (httpTimeout != null) {
                try {
                    http.timeout = Integer.parseInt(httpTimeout);
                } catch (Exception e) {
                    // keep the default timeout
                }
            }
        }

        if (accountSession == null) {
            accountSession = new AccountSession();
        }
        AccountSession session = accountSession;
        // The listener list is replaced on every init, so components registered during an earlier
        // init are no longer in it when the registrations at the end of this method run.
        session.listeners = new ArrayList<>();
        session.uid = uid;
        session.loginId = loginId;
        session.userId = userId;
        if (params != null) {
            // ACCOUNT_HTTP_TIMEOUT wins; HTTP_TIMEOUT is used only when the account key is absent.
            // With ACCOUNT_HTTP_TIMEOUT "x" and HTTP_TIMEOUT "5000", parsing "x" fails and the
            // session timeout stays unchanged rather than becoming 5000.
            String accountTimeout = params.get("ACCOUNT_HTTP_TIMEOUT");
            if (accountTimeout == null) {
                accountTimeout = params.get("HTTP_TIMEOUT");
            }
            if (accountTimeout != null) {
                try {
                    session.timeout = Integer.parseInt(accountTimeout);
                } catch (Exception e) {
                    // keep the default timeout
                }
            }
            String accountHost = params.get("ACCOUNT_HOST");
            if (!TextUtils.isEmpty(accountHost)) {
                ServerConfig.accountHost.setHost(accountHost);
                // Logs the resulting account host at error level under the Account_URL_BASE tag.
                Log.e("Account_URL_BASE", ServerConfig.accountHost.getHost());
            }
        }

        // Registration runs last, after every component has received its login id and the
        // session's listener list was reset.
        accountSession.register(deviceController);
        accountSession.register(familyManager);
        accountSession.register(profileManager);
        accountSession.register(httpConfig);
    }

    /**
     * Reads the login id from the controller's session JSON on each call instead of a cached
     * value: null before init or after release, null when the lid key is missing, and an empty
     * string when the JSON cannot be parsed.
     */
    public static String getLoginId() {
        if (deviceController != null) {
            String json = deviceController.getSessionJson();
            String loginId = "";
            try {
                loginId = new JSONObject(json).optString("lid", null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return loginId;
        }
        return null;
    }

    /**
     * Discovery is stopped before the running flag is cleared. The family manager, profile manager
     * and HTTP config are left in place, so their APIs still find instances after release.
     */
    public static void release() {
        accountSession = null;
        if (deviceController != null) {
            deviceController.stopDiscovery();
            deviceController.running = false;
            deviceController = null;
        }
    }

    /**
     * Each method that uses the controller returns null, returns 0 or does nothing when the
     * controller is absent; no exception is raised for an uninitialized SDK.
     */
    public static final class DeviceControllerApi {
        public static BLBaseResult cancelPair() {
            if (deviceController != null) {
                return deviceController.cancelPair();
            }
            return null;
        }

        public static void connectDevice(BLDNADevice device) {
            if (deviceController != null) {
                // The controller connects a list, so the single device is wrapped in a one-element
                // list.
                ArrayList<BLDNADevice> devices = new ArrayList<BLDNADevice>(1);
                devices.add(device);
                deviceController.connectDevices(devices);
            }
        }

        public static int getDeviceType(String did) {
            if (deviceController != null) {
                // Looks up the discovered-device map by did; an unknown did or a missing
                // controller both yield 0.
                BLDNADevice dev = deviceController.devices.get(did);
                if (null != dev)
                    return dev.getType();
            }
            return 0;
        }

        /**
         * Does not touch the controller; it returns the fallback path whenever the primary file is
         * missing, without checking that the fallback exists.
         */
        public static String resolveFilePath(String url) {
            String path = SdkFilePaths.primaryPath(url);
            File file = new File(path);
            if (!file.exists()) {
                path = SdkFilePaths.fallbackPath(url);
            }
            return path;
        }

        public static BLSubDevListResult listSubdevs(String did, int start, int limit) {
            if (deviceController != null) {
                return deviceController.listSubdevs(did, start, limit);
            }
            return null;
        }

        public static BLSubdevResult addSubdev(String gwid, BLDNADevice subdev) {
            if (deviceController != null) {
                return deviceController.addSubdev(gwid, subdev);
            }
            return null;
        }

        public static BLSubdevResult removeSubdev(String gwid, String subid) {
            if (deviceController != null) {
                return deviceController.removeSubdev(gwid, subid);
            }
            return null;
        }

        public static BLSubDevListResult getSubdevList(String did, String location, int flag, int type) {
            if (deviceController != null) {
                return deviceController.getSubdevList(did, location, flag, type);
            }
            return null;
        }

        /**
         * Returns null when the controller is absent; otherwise it always returns a result
         * carrying the control call's status and message.
         */
        public static BLSubdevResult stopSubdevScan(String did) {
            BLSubdevResult result = null;
            if (deviceController != null) {
                result = new BLSubdevResult();

                // The scan-stop request is built from an empty JSON body and sent under the same
                // command name.
                String content = deviceController.buildControlRequest(did, "{}", 1, "dev_newsubdev_scan_stop", null, null);
                BLControllerDNAControlResult ctrlResult = deviceController.sendControl(did, content, "{}", "dev_newsubdev_scan_stop", null);
                result.setMsg(ctrlResult.getMsg());
                result.setStatus(ctrlResult.getStatus());
                JSONObject data = ctrlResult.getData();
                if (data != null) {
                    // optInt yields 0 when the response data has no status field; when data is
                    // null, the sub-device status is never set.
                    result.setSubdevStatus(data.optInt("status"));
                }
            }
            return result;
        }

        public static BLSubdevResult getSubdev(String did, String subid) {
            if (deviceController != null) {
                return deviceController.getSubdev(did, subid);
            }
            return null;
        }

        public static BLDownloadScriptResult downloadScript(String devId) {
            if (deviceController != null) {
                return deviceController.downloadScript(devId);
            }
            return null;
        }

        /**
         * Forwards with a null fourth argument, so no extra controller parameters are applied.
         */
        public static BLStdControlResult sendStdControl(String devId, String cmd, BLStdControlParam dataParam) {

            if (deviceController != null) {
                return deviceController.sendStdControl(devId, cmd, dataParam, null);
            }
            return null;
        }

        /**
         * Converts the low-level control result into a standard result: status and message are
         * always copied, but data is parsed only on success and otherwise stays unset.
         */
        public static BLStdControlResult sendControl(String devId, String cmd, String data, ControllerParams params) {
            if (deviceController != null) {
                BLControllerDNAControlResult ctrlResult = deviceController.sendControl(devId, cmd, data,
                        "dev_ctrl", params);
                BLStdControlResult result = new BLStdControlResult();
                result.setStatus(ctrlResult.getStatus());
                result.setMsg(ctrlResult.getMsg());

                if (ctrlResult.isSuccess()) {
                    result.setData(DeviceController.parseStdResult(ctrlResult.getData()));
                }
                return result;
            }
            return null;
        }

        public static BLPassthroughResult sendPassthrough(String did, String subDid, byte[] data,
                ControllerParams controllerParams) {
            if (deviceController != null) {
                return deviceController.sendPassthrough(did, subDid, data, controllerParams);
            }
            return null;
        }

        public static BLProfileStringResult getProfileString(String packetType, String pid) {
            if (deviceController != null) {
                return deviceController.getProfileString(packetType, pid);
            }
            return null;
        }

        public static BLAPConfigResult startApConfig(String ssid, String password, int securityMode,
                ControllerParams params) {
            if (deviceController != null) {
                return deviceController.startApConfig(ssid, password, securityMode, params);
            }
            return null;
        }

        public static BLGetAPListResult getApList(int timeout) {
            if (deviceController != null) {
                return deviceController.getApList(timeout);
            }
            return null;
        }

        /**
         * Without a controller the listener is dropped, not kept for a later init.
         */
        public static void addDeviceListener(DeviceEventListener listener) {
            if (deviceController != null) {
                deviceController.deviceEventListeners.add(listener);
            }
        }

        /**
         * Holds a single listener slot; each call replaces the previous one.
         */
        public static void setProgressListener(ProgressListener listener) {
            if (deviceController != null) {
                deviceController.progressListener = listener;
            }
        }

        public static void setDiscoveryType(int type) {
            if (deviceController != null) {
                deviceController.setDiscoveryType(type);
            }
        }

        public static void stopDiscovery() {
            if (deviceController != null) {
                deviceController.stopDiscovery();
            }
        }

        public static void startDiscovery() {
            if (deviceController != null) {
                deviceController.startDiscovery();
            }
        }

        public static BLDeviceConfigResult getDeviceConfig(DeviceConfigParam param, int flags) {
            if (deviceController == null) {
                return null;
            }
            return deviceController.getDeviceConfig(param, flags);
        }

        public static BLPairResult pairDevice(BLDNADevice device) {
            if (deviceController != null) {
                return deviceController.pairDevice(device, null);
            }
            return null;
        }

        /**
         * Pairs only devices already in the controller's device map. A did not found there returns
         * a result with status -3103 and message "cannot find device" without attempting to pair;
         * null is returned when there is no controller.
         */
        public static BLPairResult pairDeviceById(String did) {
            BLPairResult result = null;
            if (deviceController != null) {
                BLDNADevice device = deviceController.devices.get(did);
                if (device == null) {
                    result = new BLPairResult();
                    result.setStatus(-3103);
                    result.setMsg("cannot find device");
                } else {
                    result = deviceController.pairDevice(device, null);
                }
            }
            return result;
        }

        public static BLBaseBodyResult sendRequest(String subdid, String request, String password, String action,
                                                   String contentType) {
            if (deviceController != null) {
                return deviceController.sendRequest(subdid, request, password, action, contentType);
            }
            return null;
        }
    }

    /**
     * Each method builds a parameter object where needed and forwards to the account session, with
     * no null check on it.
     */
    public static final class AccountApi {
        public static BLLoginResult loginWithPassword(String email, String password) {
            LoginParam param = new LoginParam(email, password);
            return accountSession.login(param);
        }

        public static BLLoginResult loginWithKey(String phone, String countryCode, String vcode) {
            return accountSession.loginWithKey(phone, countryCode, vcode);
        }

        public static BLLoginResult loginWithToken(String token) {
            return accountSession.loginWithToken(token);
        }

        public static BLLoginResult loginWithOauth(String companyId, String accountId, String accessToken, String topSign,
                                                   String nickname, String iconUrl) {
            return accountSession.loginWithOauth(companyId, accountId, accessToken, topSign, nickname, iconUrl);
        }

        /**
         * The two-argument AccountParam constructor receives the old and new password here, but
         * the phone and country code in resetPassword below.
         */
        public static BLBaseResult changePassword(String oldPassword, String newPassword) {
            AccountParam param = new AccountParam(oldPassword, newPassword);
            return accountSession.updatePassword(param);
        }

        public static BLBaseResult resetPassword(String phone, String countryCode) {
            AccountParam param = new AccountParam(phone, countryCode);
            // Forwards the phone and country code to the session's sendLoginCode.
            return accountSession.sendLoginCode(param);
        }

        public static BLLoginResult uploadFile(UploadParam param, File file) {
            // Passes both the upload parameters and the file to the session's signUp.
            return accountSession.signUp(param, file);
        }

        public static BLGetUserInfoResult queryUserInfo(List<String> userIds) {
            UserInfoQueryParam param = new UserInfoQueryParam(userIds);
            return accountSession.queryUserInfo(param);
        }

        public static BLBaseResult registerAccount(String phone, String countryCode) {
            RegisterParam param = new RegisterParam(phone, countryCode);
            return accountSession.sendRegisterCode(param);
        }

        public static BLBaseResult logoutAccount(String loginId) {
            AccountParam param = new AccountParam(loginId);
            return accountSession.logout(param);
        }

        public static BLLoginResult loginThirdParty(String phone, String vcode, String newPassword) {
            ThirdPartyLoginParam param = new ThirdPartyLoginParam(phone, vcode, newPassword);
            // Passes the phone, verification code and new password to the session's resetPassword.
            return accountSession.resetPassword(param);
        }
    }


    /**
     * Forwards to the family manager with no null check; the manager survives release, so these
     * calls work after release as long as init ran once.
     */
    public static final class FamilyApi {
        public static BLFamilyInfoResult addFamily(String name, String country, String province, String city) {
            return familyManager.addFamily(name, country, province, city);
        }

        public static BLFamilyBaseInfoListResult listFamilies() {
            return familyManager.listFamilies();
        }

        public static BLAllFamilyInfoResult getAllFamilies(String[] familyIds) {
            return familyManager.getAllFamilies(familyIds);
        }

        public static BLFamilyInfoResult updateFamily(FamilyInfoParam param) {
            return familyManager.updateFamily(param);
        }

        public static BLBaseResult deleteFamily(String familyId, String version) {
            return familyManager.deleteFamily(familyId, version);
        }

        public static BLManageRoomResult manageRooms(String familyId, String version, List<FamilyRoomParam> rooms) {
            return familyManager.manageRooms(familyId, version, rooms);
        }

        public static BLModuleControlResult controlModule(FamilyModuleControlParam endpoint, FamilyInfoParam family,
                                                          FamilyModuleParam module, FamilyModuleParam gatewayModule) {
            // Maps the endpoint, family, module and gateway module onto addEndpoint in the same
            // order.
            return familyManager.addEndpoint(endpoint, family, module, gatewayModule);
        }

        public static BLModuleControlResult queryModule(String endPointId, String familyId, String version) {
            return familyManager.deleteEndpoint(endPointId, familyId, version);
        }

        public static BLModuleControlResult controlModuleFor(FamilyModuleControlParam endpoint, String familyId, String version) {
            return familyManager.modifyEndpoint(endpoint, familyId, version);
        }

        public static BLModuleControlResult bindModule(String endPointId, String roomId, String familyId, String version) {
            // Moves the endpoint into the given room of the given family version.
            return familyManager.moveEndpoint(endPointId, roomId, familyId, version);
        }

        public static BLPrivateDataIdResult getPrivateDataIds() {
            return familyManager.getPrivateDataIds();
        }

        public static BLPrivateDataResult savePrivateData(List<BLPrivateData> dataList) {
            return familyManager.savePrivateData(dataList);
        }

        public static BLBaseResult deletePrivateData(List<BLPrivateData> param) {
            return familyManager.deletePrivateData(param);
        }

        public static BLPrivateDataResult getPrivateData(String json) {
            return familyManager.getPrivateData(json);
        }

        public static String postFamilyRequest(String path, Map<String, String> params, String body) {
            // relative paths are resolved against the family host
            String url = !path.startsWith("http://") && !path.startsWith("https://")
                    ? ServerConfig.familyHost.url(path) : path;
            return familyManager.httpClient.post(url, params, body, familyManager.httpTimeout);
        }
    }


    public static final class UserHttpApi {
        /**
         * Relative paths resolve against the user host; the timeout comes from HttpConfig, which
         * init fills from HTTP_TIMEOUT.
         */
        public static String postUserRequest(String path, Map<String, String> headers, String body) {
            if (!path.startsWith("http://") && !path.startsWith("https://")) {
                path = ServerConfig.userHost.url(path);
            }
            // The default userid header is put in first and caller headers are merged after, so a
            // caller-supplied userid replaces it.
            Map<String, String> allHeaders = new HashMap<>();
            allHeaders.put("userid", httpConfig.userId);
            if (headers != null) {
                allHeaders.putAll(headers);
            }
            // The body is encoded with the platform default charset, and a null body throws
            // NullPointerException.
            return HttpRequester.post(path, allHeaders, body.getBytes(), httpConfig.timeout, new SdkTrustManager());
        }
    }

    /**
     * Forwards to the profile manager without a null check, so init must have run at least once.
     */
    public static final class ProfileApi {
        public static BLBaseBodyResult createProfile(String packetType, String id, String params) {
            return profileManager.createProfile(packetType, id, params);
        }

        public static BLBaseBodyResult deleteProfile(int flags, int index) {
            return profileManager.deleteProfile(flags, index);
        }

        public static BLDownloadScriptResult downloadProfileScript(String packetType, String id, String numbers) {
            return profileManager.downloadProfileScript(packetType, id, numbers);
        }

        public static BLBaseBodyResult listProfiles(int flags, int index) {
            return profileManager.listProfiles(flags, index);
        }

        public static BLBaseBodyResult queryProfile(int flags) {
            return profileManager.queryProfile(flags);
        }

        public static BLBaseBodyResult setProfileStatus(int id, int param, int status) {
            return profileManager.setProfileStatus(id, param, status);
        }

        public static BLBaseBodyResult updateProfile(int id, int params) {
            return profileManager.updateProfile(id, params);
        }

        /**
         * Relative paths resolve against the profile host, and caller headers are merged after the
         * default userid header, overriding it on a key clash.
         */
        public static String postProfileRequest(String path, Map<String, String> headers, String body) {
            if (!path.startsWith("http://") && !path.startsWith("https://")) {
                path = ServerConfig.profileHost.url(path);
            }
            Map<String, String> allHeaders = new HashMap<>();
            allHeaders.put("userid", profileManager.userId);
            if (headers != null) {
                allHeaders.putAll(headers);
            }
            // Uses a fixed timeout value rather than the HTTP_TIMEOUT setting that the user and
            // family request helpers use.
            return HttpRequester.post(path, allHeaders, body.getBytes(), 30000, new SdkTrustManager());
        }
    }
}
