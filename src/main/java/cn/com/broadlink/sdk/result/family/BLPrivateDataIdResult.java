/*
 * Carries a list of private data id strings, filled through getIds.
 */
package cn.com.broadlink.sdk.result.family;

import cn.com.broadlink.base.BLBaseResult;

import java.util.ArrayList;
import java.util.List;

public class BLPrivateDataIdResult extends BLBaseResult {
    private final List<String> ids = new ArrayList<>();

    public List<String> getIds() {
        return ids;
    }
}
