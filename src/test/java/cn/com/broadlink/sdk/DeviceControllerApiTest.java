/*
 * Tests the SdkFacade device API against simulated devices: initialization and release, discovery,
 * pairing and control, hub sub-devices, Wi-Fi setup and script profiles. The three device ids and
 * discover are shared with FamilyRequestHandlerTest. Discovery callbacks arrive while the test
 * thread sleeps and polls, and settings such as the discovery type stay in force across calls, so
 * the tests that change them set them back.
 */
package cn.com.broadlink.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.base.SdkFilePaths;
import cn.com.broadlink.base.ServerConfig;
import cn.com.broadlink.sdk.SdkFacade.DeviceControllerApi;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.sdk.param.controller.BLStdControlParam;
import cn.com.broadlink.sdk.param.controller.ControllerParams;
import cn.com.broadlink.sdk.param.controller.DeviceConfigParam;
import cn.com.broadlink.sdk.result.controller.BLDeviceConfigResult;
import cn.com.broadlink.sdk.result.controller.BLPairResult;
import cn.com.broadlink.sdk.result.controller.BLStdControlResult;
import cn.com.broadlink.sdk.result.controller.BLSubDevListResult;

import com.galsaza.app.WAApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
public class DeviceControllerApiTest {
    /**
     * Ids the simulated devices report; PLUG and HUB come from discovery and SENSOR from the hub's
     * sub-device scan.
     */
    public static final String PLUG = "0000000000000000000034ea34000001";
    public static final String HUB = "0000000000000000000034ea34000002";
    public static final String SENSOR = "0000000000000000000034ea34000011";

    /**
     * Reads the private static field deviceController of SdkFacade by reflection, so renaming that
     * field breaks these tests at run time.
     */
    private static DeviceController controller() throws Exception {
        Field field = SdkFacade.class.getDeclaredField("deviceController");
        field.setAccessible(true);
        return (DeviceController) field.get(null);
    }

    /**
     * Discovers the devices on the simulated network, as the app does before it controls them.
     */
    public static Map<String, BLDNADevice> discover() throws Exception {
        // The listener runs while this thread sleeps, so it fills the map from another thread; a
        // ConcurrentHashMap keeps those puts visible here.
        Map<String, BLDNADevice> found = new ConcurrentHashMap<>();
        DeviceControllerApi.addDeviceListener((device, isNew) -> found.put(device.getDid(), device));
        DeviceControllerApi.startDiscovery();
        // Polls every 10 ms for at most 200 rounds, about 2 seconds, and stops early once PLUG and
        // HUB are both in; after a timeout the map can be partial, so callers assert what they
        // need.
        for (int i = 0; i < 200 && !(found.containsKey(PLUG) && found.containsKey(HUB)); i++) {
            Thread.sleep(10);
        }
        DeviceControllerApi.stopDiscovery();
        return found;
    }

    @Test
    public void initParsesSettingsAndReleaseStopsTheController() throws Exception {
        ControllerParams params = new ControllerParams();
        params.put("CONTROLLER_SEND_COUNT", "3");
        params.put("CONTROLLER_LOCAL_TIMEOUT", "200");
        params.put("FAMILY_HOST", "http://localhost:1");
        SdkFacade.init(WAApplication.instance, "u1", "en", params);
        // The second init passes an unparsable count and no FAMILY_HOST; the asserts below show
        // the earlier values stay, so bad or absent settings leave earlier ones in place.
        params.put("CONTROLLER_SEND_COUNT", "three");
        params.remove("FAMILY_HOST");
        SdkFacade.init(WAApplication.instance, "u1", "en", params);
        DeviceController controller = controller();
        assertEquals(3, controller.sendCount);
        assertEquals(200, controller.localTimeout);
        assertEquals("http://localhost:1", ServerConfig.familyHost.getHost());
        // A daemon worker does not keep the JVM alive once the test threads end.
        assertTrue(controller.workerThread.isDaemon());

        // The lid stored in session.json under SdkFilePaths.rootPath must equal what getLoginId
        // returns.
        String lid = new JSONObject(new String(Files.readAllBytes(
                new File(SdkFilePaths.rootPath, "session.json").toPath()))).getString("lid");
        assertEquals(lid, SdkFacade.getLoginId());

        DeviceControllerApi.startDiscovery();
        // release must stop a running discovery and leave pairing calls and getLoginId answering
        // null.
        SdkFacade.release();
        Field discovering = DeviceController.class.getDeclaredField("discovering");
        discovering.setAccessible(true);
        assertFalse((Boolean) discovering.get(controller));
        assertNull(DeviceControllerApi.cancelPair());
        assertNull(DeviceControllerApi.pairDeviceById(PLUG));
        assertNull(SdkFacade.getLoginId());
        // Re-initializes the SDK with no user id and no parameters; without it the controller
        // stays released for the tests that follow.
        SdkFacade.init(WAApplication.instance, null, "en", null);
    }

    @Test
    public void discoveryTellsListenersOfTheDevices() throws Exception {
        Map<String, BLDNADevice> found = discover();
        assertEquals(10039, found.get(PLUG).getType());
        assertEquals(10039, DeviceControllerApi.getDeviceType(PLUG));
        // 0 comes back for an id discovery never reported.
        assertEquals(0, DeviceControllerApi.getDeviceType("unknown"));

        List<String> hubsOnly = new ArrayList<>();
        // The filter stays in force until set back to 0, which happens before the asserts so a
        // failing assert cannot leave it set.
        DeviceControllerApi.setDiscoveryType(20149);
        DeviceControllerApi.addDeviceListener((device, isNew) -> hubsOnly.add(device.getDid()));
        DeviceControllerApi.startDiscovery();
        for (int i = 0; i < 200 && hubsOnly.isEmpty(); i++) {
            Thread.sleep(10);
        }
        DeviceControllerApi.stopDiscovery();
        DeviceControllerApi.setDiscoveryType(0);
        assertEquals(HUB, hubsOnly.get(0));
        assertFalse(hubsOnly.contains(PLUG));
    }

    @Test
    public void pairingAndControl() throws Exception {
        Map<String, BLDNADevice> found = discover();
        BLPairResult unknown = DeviceControllerApi.pairDeviceById("nope");
        assertEquals(-3103, unknown.getStatus());
        assertEquals("cannot find device", unknown.getMsg());

        // not paired yet: the device refuses, and no data is parsed
        DeviceControllerApi.connectDevice(BLDNADevice.fromJSON(found.get(PLUG).toJSON().put("key", "wrong")));
        BLStdControlResult refused = DeviceControllerApi.sendControl(PLUG, "get", "{}", null);
        assertEquals(-4, refused.getStatus());
        assertNull(refused.getData());

        BLPairResult paired = DeviceControllerApi.pairDeviceById(PLUG);
        assertTrue(paired.isSuccess());
        // Pairing issues a 32-character key, the length the family test later finds in the plug's
        // cookie.
        assertEquals(32, paired.getKey().length());
        BLStdControlResult on = DeviceControllerApi.sendControl(PLUG, "set", "{\"params\":[\"pwr\"],\"vals\":[1]}", null);
        assertTrue(on.isSuccess());
        assertEquals("pwr", on.getData().getParams().get(0));
        assertEquals(1, on.getData().getVals().get(0));

        BLStdControlParam param = new BLStdControlParam();
        param.getParams().add("pwr");
        param.getVals().add(0);
        assertEquals(0, DeviceControllerApi.sendStdControl(PLUG, "set", param).getData().getVals().get(0));
        param.getParams().set(0, "speed");
        // With the only param renamed to speed, which the plug's profile does not list, the
        // control gets -6.
        assertEquals(-6, DeviceControllerApi.sendStdControl(PLUG, "set", param).getStatus());

        // Each passthrough reply carries the payload of the previous call: the first gets an empty
        // array, the second gets back {1, 2}.
        assertArrayEquals(new byte[0], DeviceControllerApi.sendPassthrough(PLUG, null, new byte[]{1, 2}, null).getData());
        assertArrayEquals(new byte[]{1, 2}, DeviceControllerApi.sendPassthrough(PLUG, null, new byte[]{3}, null).getData());

        assertTrue(DeviceControllerApi.sendRequest(PLUG, "{\"pwr\":1}", null, "set", "application/json").isSuccess());
        // The value set by the JSON request is read back by the get; a text/plain content type
        // gets -7.
        assertEquals(1, new JSONObject(DeviceControllerApi.sendRequest(PLUG, "", null, "get", "application/json")
                .getResponseBody()).getInt("pwr"));
        assertEquals(-7, DeviceControllerApi.sendRequest(PLUG, "", null, "get", "text/plain").getStatus());
    }

    @Test
    public void subDevicesOfTheHub() throws Exception {
        discover();
        assertTrue(DeviceControllerApi.pairDeviceById(HUB).isSuccess());
        // The scan for the hub, given Hall, 1 and 0, finds one device, the sensor.
        BLSubDevListResult inRange = DeviceControllerApi.getSubdevList(HUB, "Hall", 1, 0);
        assertEquals(1, inRange.getTotal());
        BLDNADevice sensor = inRange.getList().get(0);
        assertEquals(SENSOR, sensor.getDid());
        // stopSubdevScan reports 2 for the hub before the sensor is added and 1 after addSubdev.
        assertEquals(2, DeviceControllerApi.stopSubdevScan(HUB).getSubdevStatus());

        assertEquals(HUB, DeviceControllerApi.addSubdev(HUB, sensor).getDevice().toJSON().optString("pdid"));
        assertEquals(1, DeviceControllerApi.stopSubdevScan(HUB).getSubdevStatus());
        assertEquals(SENSOR, DeviceControllerApi.listSubdevs(HUB, 0, 10).getList().get(0).getDid());
        // listSubdevs takes a start index and a count: from 0 the sensor is returned, from 1
        // nothing.
        assertEquals(0, DeviceControllerApi.listSubdevs(HUB, 1, 10).getList().size());
        assertEquals("Door sensor", DeviceControllerApi.getSubdev(HUB, SENSOR).getDevice().toJSON().optString("name"));
        assertTrue(DeviceControllerApi.removeSubdev(HUB, SENSOR).isSuccess());
        // After removal getSubdev gets -5 for the sensor and the scan list total is 0.
        assertEquals(-5, DeviceControllerApi.getSubdev(HUB, SENSOR).getStatus());
        assertEquals(0, DeviceControllerApi.getSubdevList(HUB, "", 0, 0).getTotal());
    }

    @Test
    public void wifiSetupOfANewDevice() {
        assertEquals("[HomeWiFi, Guest]", DeviceControllerApi.getApList(1000).getSsids().toString());
        // short is refused with -11 while password1 is accepted, and Cafe, absent from the scanned
        // list, gets -10.
        assertEquals(-11, DeviceControllerApi.startApConfig("HomeWiFi", "short", 4, null).getStatus());
        assertEquals(-10, DeviceControllerApi.startApConfig("Cafe", "password1", 4, null).getStatus());

        List<Integer> progress = new ArrayList<>();
        DeviceControllerApi.setProgressListener(progress::add);
        DeviceConfigParam wifi = new DeviceConfigParam("HomeWiFi", "password1");
        assertTrue(DeviceControllerApi.cancelPair().isSuccess());
        // After cancelPair, configuring with 0 as the second argument gets -9 and never reports
        // progress 100.
        assertEquals(-9, DeviceControllerApi.getDeviceConfig(wifi, 0).getStatus());
        assertFalse(progress.contains(100));
        // the speaker is confirmed though discovery looks for plugs only
        DeviceControllerApi.setDiscoveryType(10039);
        // With 1 the configuration succeeds, returns a named device with a key, and its progress
        // passes 50 and ends at 100.
        BLDeviceConfigResult result = DeviceControllerApi.getDeviceConfig(wifi, 1);
        DeviceControllerApi.setDiscoveryType(0);
        assertTrue(result.isSuccess());
        assertEquals("Speaker", result.getDevice().toJSON().optString("name"));
        assertNotNull(result.getDevice().getKey());
        assertEquals(100, (int) progress.get(progress.size() - 1));
        assertTrue(progress.contains(50));

        // After the successful configuration, cancelPair and getApList both get -8.
        BLBaseResult none = DeviceControllerApi.cancelPair();
        assertEquals(-8, none.getStatus());
        assertEquals(-8, DeviceControllerApi.getApList(1000).getStatus());
    }

    @Test
    public void scriptsAndTheirProfiles() throws Exception {
        discover();
        // The script is saved at the path resolveFilePath gives for the plug's pid sim.plug
        // followed by .script.
        String path = DeviceControllerApi.downloadScript(PLUG).getSavePath();
        assertEquals(path, DeviceControllerApi.resolveFilePath("sim.plug.script"));
        assertTrue(new File(path).isFile());
        assertEquals("[\"pwr\"]", new JSONObject(DeviceControllerApi.getProfileString("profile", "sim.plug")
                .getProfile()).getJSONArray("params").toString());
        // A profile kind other than profile gets -3105, and the hub's pid gets -3104.
        assertEquals(-3105, DeviceControllerApi.getProfileString("ui", "sim.plug").getStatus());
        assertEquals(-3104, DeviceControllerApi.getProfileString("profile", "sim.hub").getStatus());
        assertEquals(-3103, DeviceControllerApi.downloadScript("nope").getStatus());
        // A file name with no downloaded file resolves to its fallback path.
        assertEquals(SdkFilePaths.fallbackPath("other.script"), DeviceControllerApi.resolveFilePath("other.script"));
    }
}
