/*
 * Carries the detailed information of several families; the list is final and callers fill it
 * through getFamilyDetailList.
 */
package cn.com.broadlink.sdk.result.family;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.sdk.param.family.FamilyDetailInfo;

import java.util.ArrayList;
import java.util.List;

public class BLAllFamilyInfoResult extends BLBaseResult {
    private final List<FamilyDetailInfo> familyDetailList = new ArrayList<>();

    public List<FamilyDetailInfo> getFamilyDetailList() {
        return familyDetailList;
    }
}
