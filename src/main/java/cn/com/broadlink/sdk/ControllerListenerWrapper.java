package cn.com.broadlink.sdk;

import cn.com.broadlink.base.SdkLog;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.sdk.interfaces.controller.DeviceEventListener;

import org.json.JSONObject;

/**
 * Lets the controller take a device event first, then hands it to every DeviceEventListener the
 * app added. A listener that throws does not keep the others from hearing of it.
 */
final class ControllerListenerWrapper {
    private final DeviceController controller;
    private final ControllerListener listener;

    ControllerListenerWrapper(DeviceController controller, ControllerListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    void onDeviceFound(JSONObject info) {
        boolean[] isNew = new boolean[1];
        BLDNADevice device = listener.onDeviceFound(info, isNew);
        for (DeviceEventListener eventListener : controller.deviceEventListeners) {
            try {
                eventListener.onDeviceUpdate(device, isNew[0]);
            } catch (RuntimeException e) {
                SdkLog.error(e);
            }
        }
    }
}
