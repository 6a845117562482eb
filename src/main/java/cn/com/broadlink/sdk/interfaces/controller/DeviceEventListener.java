package cn.com.broadlink.sdk.interfaces.controller;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;

public interface DeviceEventListener {
    /**
     * A device was found on the network; isNew is false when it was known already.
     */
    void onDeviceUpdate(BLDNADevice device, boolean isNew);
}
