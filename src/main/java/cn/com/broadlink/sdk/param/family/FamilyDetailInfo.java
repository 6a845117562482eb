package cn.com.broadlink.sdk.param.family;

import java.util.ArrayList;
import java.util.List;

/**
 * All of one family: its rooms, its endpoints, the devices behind them, and apart the devices
 * reached through a gateway.
 */
public class FamilyDetailInfo {
    private final FamilyInfoParam familyInfo;
    private final List<FamilyRoomParam> roomList = new ArrayList<>();
    private final List<FamilyModuleControlParam> endpointList = new ArrayList<>();
    private final List<FamilyModuleParam> moduleList = new ArrayList<>();
    private final List<FamilyModuleParam> gatewayModuleList = new ArrayList<>();

    public FamilyDetailInfo(FamilyInfoParam familyInfo) {
        this.familyInfo = familyInfo;
    }

    public FamilyInfoParam getFamilyInfo() { return familyInfo; }
    public List<FamilyRoomParam> getRoomList() { return roomList; }
    public List<FamilyModuleControlParam> getEndpointList() { return endpointList; }
    public List<FamilyModuleParam> getModuleList() { return moduleList; }
    public List<FamilyModuleParam> getGatewayModuleList() { return gatewayModuleList; }
}
