/*
 * Carries a list of families' base information; the final list is handed out live and filled
 * through getFamilyList.
 */
package cn.com.broadlink.sdk.result.family;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.sdk.param.family.FamilyBaseInfo;

import java.util.ArrayList;
import java.util.List;

public class BLFamilyBaseInfoListResult extends BLBaseResult {
    private final List<FamilyBaseInfo> familyList = new ArrayList<>();

    public List<FamilyBaseInfo> getFamilyList() {
        return familyList;
    }
}
