package cn.com.broadlink.sdk.param.controller;

import java.util.ArrayList;
import java.util.List;

/**
 * Standard control data: parameter names and one value each, in the same order.
 */
public class BLStdControlParam {
    private final List<String> params = new ArrayList<>();
    private final List<Object> vals = new ArrayList<>();

    public List<String> getParams() {
        return params;
    }

    public List<Object> getVals() {
        return vals;
    }
}
