package cn.com.broadlink.sdk.result;

import cn.com.broadlink.base.BLBaseResult;

import org.json.JSONObject;

/**
 * A device's reply to a control request, with its data when it sent any.
 */
public class BLControllerDNAControlResult extends BLBaseResult {
    private JSONObject data;

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
