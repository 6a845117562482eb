/*
 * Adds to the base result one BLDNADevice, which whoever fills the result sets and which is null
 * until then.
 */
package cn.com.broadlink.sdk.result.controller;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;

public class BLDeviceConfigResult extends BLBaseResult {
    private BLDNADevice device;

    public BLDNADevice getDevice() {
        return device;
    }

    public void setDevice(BLDNADevice device) {
        this.device = device;
    }
}
