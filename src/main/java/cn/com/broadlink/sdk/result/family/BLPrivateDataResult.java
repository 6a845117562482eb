/*
 * Carries a list of BLPrivateData entries; callers fill the final list through getDataList.
 */
package cn.com.broadlink.sdk.result.family;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.sdk.param.family.BLPrivateData;

import java.util.ArrayList;
import java.util.List;

public class BLPrivateDataResult extends BLBaseResult {
    private final List<BLPrivateData> dataList = new ArrayList<>();

    public List<BLPrivateData> getDataList() {
        return dataList;
    }
}
