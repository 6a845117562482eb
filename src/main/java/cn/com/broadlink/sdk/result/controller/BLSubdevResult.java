/*
 * Adds to the base result one sub-device and an int status for it, each set and read separately.
 */
package cn.com.broadlink.sdk.result.controller;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;

public class BLSubdevResult extends BLBaseResult {
    /**
     * Null until set.
     */
    private BLDNADevice device;
    /**
     * Reads 0 until set.
     */
    private int subdevStatus;

    public BLDNADevice getDevice() {
        return device;
    }

    public void setDevice(BLDNADevice device) {
        this.device = device;
    }

    public int getSubdevStatus() {
        return subdevStatus;
    }

    public void setSubdevStatus(int subdevStatus) {
        this.subdevStatus = subdevStatus;
    }
}
