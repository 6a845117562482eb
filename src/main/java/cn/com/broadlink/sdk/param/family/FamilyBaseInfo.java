package cn.com.broadlink.sdk.param.family;

/**
 * One family of the user's family list.
 */
public class FamilyBaseInfo {
    private final FamilyInfoParam familyInfo;

    public FamilyBaseInfo(FamilyInfoParam familyInfo) {
        this.familyInfo = familyInfo;
    }

    public FamilyInfoParam getFamilyInfo() {
        return familyInfo;
    }
}
