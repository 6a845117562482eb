package cn.com.broadlink.sdk.data.controller;

import cn.com.broadlink.base.BLBaseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The Wi-Fi networks a device in AP mode sees.
 */
public class BLGetAPListResult extends BLBaseResult {
    private final List<String> ssids = new ArrayList<>();

    public List<String> getSsids() {
        return ssids;
    }
}
