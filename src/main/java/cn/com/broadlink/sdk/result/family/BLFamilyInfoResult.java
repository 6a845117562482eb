/*
 * Carries one family's base information together with its rooms.
 */
package cn.com.broadlink.sdk.result.family;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.sdk.param.family.FamilyInfoParam;
import cn.com.broadlink.sdk.param.family.FamilyRoomParam;

import java.util.ArrayList;
import java.util.List;

public class BLFamilyInfoResult extends BLBaseResult {
    private FamilyInfoParam familyInfo;
    /**
     * Final and handed out live by getRoomList, so callers add rooms to it rather than set it;
     * familyInfo stays null until setFamilyInfo is called.
     */
    private final List<FamilyRoomParam> roomList = new ArrayList<>();

    public FamilyInfoParam getFamilyInfo() {
        return familyInfo;
    }

    public void setFamilyInfo(FamilyInfoParam familyInfo) {
        this.familyInfo = familyInfo;
    }

    public List<FamilyRoomParam> getRoomList() {
        return roomList;
    }
}
