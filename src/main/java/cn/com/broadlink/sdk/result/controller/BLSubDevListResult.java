/*
 * Carries a list of sub-devices and a total count, on top of the base result.
 */
package cn.com.broadlink.sdk.result.controller;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;

import java.util.ArrayList;
import java.util.List;

public class BLSubDevListResult extends BLBaseResult {
    private final List<BLDNADevice> list = new ArrayList<>();
    /**
     * Set separately from the list, so it need not match list.size().
     */
    private int total;

    public List<BLDNADevice> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
