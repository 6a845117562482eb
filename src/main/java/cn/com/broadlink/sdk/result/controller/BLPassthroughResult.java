/*
 * Adds raw reply bytes to the base result.
 */
package cn.com.broadlink.sdk.result.controller;

import cn.com.broadlink.base.BLBaseResult;

public class BLPassthroughResult extends BLBaseResult {
    private byte[] data;

    public byte[] getData() {
        return data;
    }

    /**
     * Keeps the given array itself, not a copy.
     */
    public void setData(byte[] data) {
        this.data = data;
    }
}
