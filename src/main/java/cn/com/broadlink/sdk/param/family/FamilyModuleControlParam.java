/*
 * Models one family endpoint with the device entries behind it, and converts it to and from
 * request JSON. fromJSON builds a fresh instance field by field, with a DeviceInfo for each entry
 * of the deviceInfo array, and toJSON writes the same keys back. The device list belongs to the
 * endpoint and is handed out live, so edits made through getDeviceInfo show up in the next toJSON.
 */
package cn.com.broadlink.sdk.param.family;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An endpoint of a family: something the user sees in a room, backed by device entries.
 */
public class FamilyModuleControlParam {
    private String familyId;
    private String roomId;
    private String endPointId;
    private String name;
    private String icon;
    private int order;
    private int flag;
    private int type;
    private int isDevice;
    private String context;
    /**
     * Starts empty rather than null, so an endpoint made with the default constructor, or parsed
     * without a deviceInfo array, still serializes an empty array.
     */
    private List<DeviceInfo> deviceInfo = new ArrayList<>();

    /**
     * One device behind an endpoint; gatewayId is set for a device reached through a gateway.
     */
    public static class DeviceInfo {
        private String did;
        private String gatewayId;
        private String context;

        public String getDid() { return did; }
        public void setDid(String did) { this.did = did; }
        public String getGatewayId() { return gatewayId; }
        public void setGatewayId(String gatewayId) { this.gatewayId = gatewayId; }
        public String getContext() { return context; }
        public void setContext(String context) { this.context = context; }
    }

    /**
     * Builds a new endpoint rather than updating one, so no earlier state is carried over.
     */
    public static FamilyModuleControlParam fromJSON(JSONObject json) {
        FamilyModuleControlParam endpoint = new FamilyModuleControlParam();
        endpoint.familyId = json.optString("familyId", null);
        endpoint.roomId = json.optString("roomId", null);
        endpoint.endPointId = json.optString("endPointId", null);
        endpoint.name = json.optString("name", null);
        endpoint.icon = json.optString("icon", null);
        // An absent or non-numeric order, flag, type or isDevice reads as 0.
        endpoint.order = json.optInt("order");
        endpoint.flag = json.optInt("flag");
        endpoint.type = json.optInt("type");
        endpoint.isDevice = json.optInt("isDevice");
        endpoint.context = json.optString("context", null);
        // Null when the key is missing or is not an array; the loop condition checks for that and
        // then adds no devices.
        JSONArray devices = json.optJSONArray("deviceInfo");
        for (int i = 0; devices != null && i < devices.length(); i++) {
            DeviceInfo device = new DeviceInfo();
            // Each key is read the same way as on the endpoint: a missing key gives null.
            device.did = devices.optJSONObject(i).optString("did", null);
            device.gatewayId = devices.optJSONObject(i).optString("gatewayId", null);
            device.context = devices.optJSONObject(i).optString("context", null);
            endpoint.deviceInfo.add(device);
        }
        return endpoint;
    }

    /**
     * The numbers and the deviceInfo array are always written; string fields that are null are
     * left out, both on the endpoint and in each device object.
     */
    public JSONObject toJSON() {
        try {
            JSONArray devices = new JSONArray();
            for (DeviceInfo device : deviceInfo) {
                devices.put(new JSONObject().put("did", device.did).put("gatewayId", device.gatewayId)
                        .put("context", device.context));
            }
            return new JSONObject().put("familyId", familyId).put("roomId", roomId).put("endPointId", endPointId)
                    .put("name", name).put("icon", icon).put("order", order).put("flag", flag).put("type", type)
                    .put("isDevice", isDevice).put("context", context).put("deviceInfo", devices);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setFamilyId(String familyId) { this.familyId = familyId; }
    public String getRoomId() { return roomId; }
    public void setRoomId(String roomId) { this.roomId = roomId; }
    public String getEndPointId() { return endPointId; }
    public void setEndPointId(String endPointId) { this.endPointId = endPointId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public int getOrder() { return order; }
    public void setOrder(int order) { this.order = order; }
    /** Extra state of the endpoint kept by the service, 0 for none. */
    public void setFlag(int flag) { this.flag = flag; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    /** 1 when the endpoint stands for a device. */
    public int getIsDevice() { return isDevice; }
    public void setIsDevice(int isDevice) { this.isDevice = isDevice; }
    public String getContext() { return context; }
    public void setContext(String context) { this.context = context; }
    /**
     * Returns the endpoint's own list, not a copy.
     */
    public List<DeviceInfo> getDeviceInfo() { return deviceInfo; }
    /**
     * Stores the given list itself; toJSON iterates it, so it must not be null.
     */
    public void setDeviceInfo(List<DeviceInfo> deviceInfo) { this.deviceInfo = deviceInfo; }
}
