/*
 * Adds to the base result the reply data of a standard control request, held as a
 * BLStdControlParam.
 */
package cn.com.broadlink.sdk.result.controller;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.sdk.param.controller.BLStdControlParam;

public class BLStdControlResult extends BLBaseResult {
    private BLStdControlParam data;

    public BLStdControlParam getData() {
        return data;
    }

    public void setData(BLStdControlParam data) {
        this.data = data;
    }
}
