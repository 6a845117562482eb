/*
 * Keeps a map of known devices by did and routes discovery, pairing, control, sub-device, script
 * and Wi-Fi setup requests to NetworkAPI. Each JSON reply is turned into a result object through
 * SdkHttp. While discovery is on, a WorkerThread probes on a timer, and every device it finds goes
 * through listenerWrapper, which updates the map before app listeners hear of it. Control requests
 * look the device up in that map, so a device must be found, connected or paired before it can be
 * controlled. networkApi, listenerWrapper and running must be set before the worker starts.
 */
package cn.com.broadlink.sdk;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.base.SdkFilePaths;
import cn.com.broadlink.networkapi.NetworkAPI;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.sdk.data.controller.BLGetAPListResult;
import cn.com.broadlink.sdk.interfaces.controller.DeviceEventListener;
import cn.com.broadlink.sdk.interfaces.controller.ProgressListener;
import cn.com.broadlink.sdk.param.controller.BLStdControlParam;
import cn.com.broadlink.sdk.param.controller.ControllerParams;
import cn.com.broadlink.sdk.param.controller.DeviceConfigParam;
import cn.com.broadlink.sdk.result.BLControllerDNAControlResult;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's device side: discovery, pairing, control and setup of devices through the device
 * library. Timeouts are in milliseconds.
 */
final class DeviceController implements AccountListener {
    AppContextHolder contextHolder;
    /**
     * Control timeout sent in local mode (netMode 0); it is also how long the worker waits between
     * probes.
     */
    int localTimeout = 3000;
    /**
     * Control timeout sent whenever netMode is not 0.
     */
    int remoteTimeout = 5000;
    /** Attempts of a request that finds its device unreachable. */
    int sendCount = 1;
    /** Kept from init's CONTROLLER_QUERY_COUNT; setup takes its device from the library's answer. */
    int queryCount = 8;
    /**
     * Sent as the timeout of every Wi-Fi setup request, for AP mode and smart setup alike.
     */
    int configTimeout = 75000;
    /** 0 controls devices on the local network; any other mode goes through the cloud. */
    int netMode = 0;
    /**
     * Set only through onAccountChanged; null after a logout.
     */
    String userId;
    String loginSession;
    /**
     * The device library; every probe and request goes through it and comes back as a JSON string.
     */
    NetworkAPI networkApi;
    ControllerListenerWrapper listenerWrapper;
    /**
     * volatile so the worker sees a stop without locking; the loop checks it again only after the
     * current wait ends.
     */
    volatile boolean running;
    WorkerThread workerThread;
    /**
     * Concurrent because the worker thread writes it during discovery while callers read it. A
     * later put for the same did replaces the earlier entry.
     */
    final Map<String, BLDNADevice> devices = new ConcurrentHashMap<>();
    /**
     * Copy-on-write so the app can add listeners while the worker thread is handing an event out.
     */
    final List<DeviceEventListener> deviceEventListeners = new CopyOnWriteArrayList<>();
    volatile ProgressListener progressListener;

    private volatile boolean discovering;
    private volatile int discoveryType;
    /**
     * The worker waits on this monitor; startDiscovery notifies it so a probe runs at once instead
     * of after the rest of the wait.
     */
    private final Object wake = new Object();

    /**
     * While running, probes the network once a localTimeout during discovery and hands what it
     * finds on. A daemon thread, so it never keeps the process alive.
     */
    final class WorkerThread extends Thread {
        WorkerThread(int index) {
            super("BLDeviceController-" + index);
            setDaemon(true);
        }

        @Override
        public void run() {
            // With discovery off, the thread still wakes once every localTimeout but does no work.
            while (running) {
                if (discovering) {
                    probe();
                }
                synchronized (wake) {
                    try {
                        // Math.max keeps the wait at one millisecond or more, because wait(0)
                        // would block until notified. With the default 3000, probes run about
                        // every 3 s plus the time each probe takes.
                        wake.wait(Math.max(1, localTimeout));
                    } catch (InterruptedException e) {
                        // An interrupt ends the worker thread.
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onAccountChanged(String userId, String loginSession) {
        this.userId = userId;
        this.loginSession = loginSession;
    }

    String getSessionJson() {
        return networkApi.SDKSession();
    }

    /**
     * The flag is set before the notify, so the woken worker already sees discovery on.
     */
    void startDiscovery() {
        discovering = true;
        synchronized (wake) {
            wake.notifyAll();
        }
    }

    /**
     * A probe that is already running still finishes and reports what it found.
     */
    void stopDiscovery() {
        discovering = false;
    }

    /**
     * Only devices of this type answer later probes; 0 lets all answer.
     */
    void setDiscoveryType(int type) {
        discoveryType = type;
    }

    /**
     * Expects an object holding a list array; a reply without one reports nothing. Each entry goes
     * through listenerWrapper, so the map is updated before app listeners are told.
     */
    private void probe() {
        JSONArray list = parse(networkApi.deviceProbe(discoveryType)).optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            listenerWrapper.onDeviceFound(list.optJSONObject(i));
        }
    }

    private static JSONObject parse(String reply) {
        return SdkHttp.parse(reply, "the device library");
    }

    /**
     * The status callers receive when a did is not in the map.
     */
    private static JSONObject notFound() {
        return SdkHttp.json("status", -3103, "msg", "cannot find device");
    }

    /**
     * Stores devices without contacting them. A listed device replaces any entry with the same
     * did, including that entry's pairing.
     */
    void connectDevices(List<BLDNADevice> list) {
        for (BLDNADevice device : list) {
            devices.put(device.getDid(), device);
        }
    }

    /**
     * On success the id and key are written into the device object itself, and that object is
     * stored under its did. Later control requests send device.toJSON(), so they carry this
     * pairing.
     */
    BLPairResult pairDevice(BLDNADevice device, ControllerParams params) {
        JSONObject reply = parse(networkApi.devicePair(device.toJSON().toString()));
        BLPairResult result = SdkHttp.fill(new BLPairResult(), reply);
        if (result.isSuccess()) {
            result.setId(reply.optInt("id"));
            result.setKey(reply.optString("key"));
            device.setPairInfo(result.getId(), result.getKey());
            devices.put(device.getDid(), device);
        }
        return result;
    }

    /**
     * Cancels a device setup that is waiting to run.
     */
    BLBaseResult cancelPair() {
        return SdkHttp.fill(new BLBaseResult(), parse(networkApi.deviceConfigCancel()));
    }

    /**
     * Builds the request JSON without sending it. params entries are added last and overwrite
     * same-named fields, so a "did" entry in params replaces the did argument.
     */
    String buildControlRequest(String did, String data, int version, String command, String subDid,
                               ControllerParams params) {
        return withParams(SdkHttp.json("did", did, "sdid", subDid, "command", command, "version", version,
                "data", data), params).toString();
    }

    /**
     * Sends command to the device did with its request (the act for dev_ctrl) and data. A device
     * that can't be reached is asked again, sendCount times in all.
     */
    BLControllerDNAControlResult sendControl(String did, String request, String data, String command,
                                             ControllerParams params) {
        // The reply's data object is set whatever the status, and is null when the reply has none.
        JSONObject reply = control(did, request, data, command, params);
        BLControllerDNAControlResult result = SdkHttp.fill(new BLControllerDNAControlResult(), reply);
        result.setData(reply.optJSONObject("data"));
        return result;
    }

    private JSONObject control(String did, String request, String data, String command, ControllerParams params) {
        // Only devices in the map can be controlled; an unknown did gets the not-found reply and
        // the library is never called.
        BLDNADevice device = devices.get(did);
        if (device == null) {
            return notFound();
        }
        // The timeout follows netMode: by default 3000 in local mode and 5000 otherwise.
        JSONObject desc = withParams(SdkHttp.json("command", command,
                "timeout", netMode == 0 ? localTimeout : remoteTimeout), params);
        JSONObject reply = null;
        // Always runs at least once, and runs again only while the last status is -2, up to max(1,
        // sendCount) tries in all. For example, with sendCount 3 and replies -2, -2, 0, it stops
        // after the third. Any other failure status stops the loop at once.
        for (int i = 0; i < Math.max(1, sendCount) && (reply == null || reply.optInt("status") == -2); i++) {
            reply = parse(networkApi.dnaControl(device.toJSON().toString(), request, data, desc.toString()));
        }
        return reply;
    }

    /**
     * Adds each params entry as a string field and overwrites any same-named field already
     * present. A null params leaves json unchanged, and a JSONException is rethrown unchecked.
     */
    private static JSONObject withParams(JSONObject json, ControllerParams params) {
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                try {
                    json.put(param.getKey(), param.getValue());
                } catch (JSONException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
        return json;
    }

    /**
     * Pairs params and vals by index, and params sets the count: params [a, b] with vals [1] gives
     * vals [1, null], and extra vals are dropped. Null data gives an empty param.
     */
    static BLStdControlParam parseStdResult(JSONObject data) {
        BLStdControlParam param = new BLStdControlParam();
        JSONArray params = data == null ? null : data.optJSONArray("params");
        JSONArray vals = data == null ? null : data.optJSONArray("vals");
        for (int i = 0; params != null && i < params.length(); i++) {
            param.getParams().add(params.optString(i));
            param.getVals().add(vals == null ? null : vals.opt(i));
        }
        return param;
    }

    /**
     * Sends the names and values as two parallel arrays under the dev_ctrl command, with act as
     * the request.
     */
    BLStdControlResult sendStdControl(String did, String act, BLStdControlParam param, ControllerParams params) {
        JSONObject data = SdkHttp.json("params", new JSONArray(param.getParams()), "vals", new JSONArray(param.getVals()));
        JSONObject reply = control(did, act, data.toString(), "dev_ctrl", params);
        BLStdControlResult result = SdkHttp.fill(new BLStdControlResult(), reply);
        if (result.isSuccess()) {
            result.setData(parseStdResult(reply.optJSONObject("data")));
        }
        return result;
    }

    /**
     * Bytes travel as lowercase hex with two digits each, so {0x0A, 0xFF} is sent as "0aff". Hex
     * digits need no JSON escaping, which is why the payload can be built by hand.
     */
    BLPassthroughResult sendPassthrough(String did, String subDid, byte[] data, ControllerParams params) {
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            hex.append(String.format("%02x", b));
        }
        String payload = "{\"hex\":\"" + hex + "\"}";
        JSONObject reply = control(did, subDid, payload, "dev_passthrough", params);
        BLPassthroughResult result = SdkHttp.fill(new BLPassthroughResult(), reply);
        if (result.isSuccess()) {
            String back = reply.optJSONObject("data").optString("hex");
            // Decodes two hex digits per byte, and an odd trailing digit is dropped because the
            // length halves downward. For example, "0aff" gives {10, -1}.
            byte[] bytes = new byte[back.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(back.substring(2 * i, 2 * i + 2), 16);
            }
            result.setData(bytes);
        }
        return result;
    }

    /**
     * An HTTP-style request to the device's own interface; the reply's body comes back as is.
     */
    BLBaseBodyResult sendRequest(String did, String request, String password, String action, String contentType) {
        JSONObject data = SdkHttp.json("request", request, "password", password, "action", action,
                "contentType", contentType);
        // Sent with no request and no extra params; everything travels inside data.
        JSONObject reply = control(did, null, data.toString(), "dev_request", null);
        BLBaseBodyResult result = SdkHttp.fill(new BLBaseBodyResult(), reply);
        if (result.isSuccess()) {
            result.setResponseBody(reply.optJSONObject("data").optString("body"));
        }
        return result;
    }

    private BLSubDevListResult subdevList(String did, String data, String command) {
        JSONObject reply = control(did, null, data, command, null);
        BLSubDevListResult result = SdkHttp.fill(new BLSubDevListResult(), reply);
        // total comes from the device and can be larger than the number of entries in list.
        if (result.isSuccess()) {
            result.setTotal(reply.optJSONObject("data").optInt("total"));
            JSONArray list = reply.optJSONObject("data").optJSONArray("list");
            for (int i = 0; list != null && i < list.length(); i++) {
                result.getList().add(BLDNADevice.fromJSON(list.optJSONObject(i)));
            }
        }
        return result;
    }

    /**
     * The sub-devices added to the gateway did, limit of them from start.
     */
    BLSubDevListResult listSubdevs(String did, int start, int limit) {
        // With start 0 and limit 10, the data sent is {"index":0,"count":10}.
        return subdevList(did, "{\"index\":" + start + ",\"count\":" + limit + "}", "dev_subdev_list");
    }

    /**
     * Sub-devices of the gateway in a location (all for an empty one) of a type (all for 0): those
     * added for flag 0, those its scan found and not yet added for flag 1.
     */
    BLSubDevListResult getSubdevList(String did, String location, int flag, int type) {
        // A null location is sent as an empty one, which asks for all locations.
        JSONObject data = SdkHttp.json("location", location == null ? "" : location, "flag", flag, "type", type);
        return subdevList(did, data.toString(), "dev_subdev_query");
    }

    private BLSubdevResult subdev(String gatewayId, String data, String command) {
        JSONObject reply = control(gatewayId, null, data, command, null);
        BLSubdevResult result = SdkHttp.fill(new BLSubdevResult(), reply);
        // The sub-device in the reply's data is returned, but it is not added to the device map.
        if (result.isSuccess()) {
            result.setDevice(BLDNADevice.fromJSON(reply.optJSONObject("data")));
        }
        return result;
    }

    BLSubdevResult addSubdev(String gatewayId, BLDNADevice subdev) {
        return subdev(gatewayId, subdev.toJSON().toString(), "dev_subdev_add");
    }

    BLSubdevResult removeSubdev(String gatewayId, String subId) {
        // Removal and lookup send only the sub-device's did, while adding sends the whole device.
        return subdev(gatewayId, "{\"did\":\"" + subId + "\"}", "dev_subdev_del");
    }

    BLSubdevResult getSubdev(String gatewayId, String subId) {
        return subdev(gatewayId, "{\"did\":\"" + subId + "\"}", "dev_subdev_get");
    }

    /**
     * Fetches the control script of the device's product into the SDK folder.
     */
    BLDownloadScriptResult downloadScript(String did) {
        BLDNADevice device = devices.get(did);
        if (device == null) {
            return SdkHttp.fill(new BLDownloadScriptResult(), notFound());
        }
        // The device's product id names the file, pid plus ".script", and it is saved under the
        // script folder.
        JSONObject reply = parse(networkApi.scriptDownload(device.getPid(),
                SdkFilePaths.primaryPath(device.getPid() + ".script")));
        BLDownloadScriptResult result = SdkHttp.fill(new BLDownloadScriptResult(), reply);
        // savePath is the path the library reports, or null when the reply has none.
        result.setSavePath(reply.optString("path", null));
        return result;
    }

    /**
     * The part packetType (such as "profile") of the downloaded script of the product pid.
     */
    BLProfileStringResult getProfileString(String packetType, String pid) {
        BLProfileStringResult result = new BLProfileStringResult();
        File script = new File(SdkFacade.DeviceControllerApi.resolveFilePath(pid + ".script"));
        try {
            // Reads the whole script as one JSON object. A read or parse failure gives -3104, and
            // a missing part gives -3105. On success the status stays at its default of 0.
            JSONObject part = new JSONObject(new String(Files.readAllBytes(script.toPath()), StandardCharsets.UTF_8))
                    .optJSONObject(packetType);
            if (part == null) {
                result.setStatus(-3105);
                result.setMsg("script has no " + packetType);
            } else {
                result.setProfile(part.toString());
            }
        } catch (Exception e) {
            result.setStatus(-3104);
            result.setMsg("script not downloaded");
        }
        return result;
    }

    /**
     * Shared by AP and smart setup; the mode string is what tells the library which one to run.
     */
    private JSONObject configure(String ssid, String password, String mode, int security) {
        return parse(networkApi.deviceConfig(SdkHttp.json("ssid", ssid, "password", password, "mode", mode,
                "security", security, "timeout", configTimeout).toString()));
    }

    /**
     * Sends the Wi-Fi network to a device in AP mode that the phone is connected to.
     */
    BLAPConfigResult startApConfig(String ssid, String password, int securityMode, ControllerParams params) {
        // The new device's did is read from the reply's device object.
        JSONObject reply = configure(ssid, password, "ap", securityMode);
        BLAPConfigResult result = SdkHttp.fill(new BLAPConfigResult(), reply);
        if (result.isSuccess()) {
            result.setDid(reply.optJSONObject("device").optString("did"));
        }
        return result;
    }

    BLGetAPListResult getApList(int timeout) {
        JSONObject reply = parse(networkApi.deviceAPList(timeout));
        BLGetAPListResult result = SdkHttp.fill(new BLGetAPListResult(), reply);
        // SSIDs are read whatever the status, so a failed reply gives whatever list it carries,
        // often an empty one.
        JSONArray list = reply.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            result.getSsids().add(list.optString(i));
        }
        return result;
    }

    /**
     * Smart setup: broadcasts the Wi-Fi network until the library answers that the device joined
     * it. The device it names is then known and reported as found, whatever the discovery filter
     * and netMode, and the progress listener hears 100. flags 1 pairs the device too.
     */
    BLDeviceConfigResult getDeviceConfig(DeviceConfigParam param, int flags) {
        // The listener hears 0, 50 and 100 in that order. A failed setup returns after 0, and its
        // listener never hears 100.
        progress(0);
        JSONObject reply = configure(param.getSsid(), param.getPassword(), "smart", 0);
        BLDeviceConfigResult result = SdkHttp.fill(new BLDeviceConfigResult(), reply);
        if (!result.isSuccess()) {
            return result;
        }
        progress(50);
        JSONObject info = reply.optJSONObject("device");
        // Takes the same path as a probe, so the device lands in the map and app listeners are
        // told. The lookup after it returns the stored object, which keeps any earlier pairing.
        listenerWrapper.onDeviceFound(info);
        BLDNADevice device = devices.get(info.optString("did"));
        // Pairs only when bit 0 of flags is set, so flags 1 or 3 pair and 0 or 2 do not. The
        // pairing outcome is not carried in the returned result.
        if ((flags & 1) != 0) {
            pairDevice(device, null);
        }
        progress(100);
        result.setDevice(device);
        return result;
    }

    private void progress(int percent) {
        // Reads the volatile field once, so clearing it from another thread between the check and
        // the call cannot lead to a null call.
        ProgressListener listener = progressListener;
        if (listener != null) {
            listener.onProgress(percent);
        }
    }
}
