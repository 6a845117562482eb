package cn.com.broadlink.sdk;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;

import org.json.JSONObject;

/**
 * Takes what the device library reports into the controller's state.
 */
final class ControllerListener {
    private final DeviceController controller;

    ControllerListener(DeviceController controller) {
        this.controller = controller;
    }

    /**
     * A device answered a probe or joined through setup. It is kept in the controller's devices,
     * with the pairing it already had, and the answer says whether it was unknown before.
     */
    BLDNADevice onDeviceFound(JSONObject info, boolean[] isNew) {
        BLDNADevice device = BLDNADevice.fromJSON(info);
        BLDNADevice known = controller.devices.get(device.getDid());
        if (known != null) {
            device.setPairInfo(known.getId(), known.getKey());
        }
        controller.devices.put(device.getDid(), device);
        isNew[0] = known == null;
        return device;
    }
}
