/*
 * Models one device of a family and converts it to and from request JSON. fromJSON fills a new
 * instance from thirteen keys and toJSON writes the same keys back, so an instance parsed from a
 * reply can be sent in a later request.
 */
package cn.com.broadlink.sdk.param.family;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A device of a family, with what controlling it needs: its control id and key, its lock and
 * password, and extra data.
 */
public class FamilyModuleParam {
    private String familyId;
    private String roomId;
    private String did;
    private String gatewayId;
    private String mac;
    private String pid;
    private String name;
    /**
     * Held as an int, not a string, and sent as a JSON number.
     */
    private int password;
    private int type;
    private boolean lock;
    private int id;
    private String key;
    private String extend;

    /**
     * Always returns a new instance; fields whose keys are absent keep null, 0 or false.
     */
    public static FamilyModuleParam fromJSON(JSONObject json) {
        FamilyModuleParam module = new FamilyModuleParam();
        module.familyId = json.optString("familyId", null);
        module.roomId = json.optString("roomId", null);
        module.did = json.optString("did", null);
        module.gatewayId = json.optString("gatewayId", null);
        module.mac = json.optString("mac", null);
        module.pid = json.optString("pid", null);
        module.name = json.optString("name", null);
        // Absent numeric keys read as 0.
        module.password = json.optInt("password");
        module.type = json.optInt("type");
        // An absent lock reads as false.
        module.lock = json.optBoolean("lock");
        module.id = json.optInt("id");
        module.key = json.optString("key", null);
        module.extend = json.optString("extend", null);
        return module;
    }

    public JSONObject toJSON() {
        try {
            // password, type, lock and id are always written, 0 or false included; string fields
            // that are null are left out because org.json removes keys set to null.
            return new JSONObject().put("familyId", familyId).put("roomId", roomId).put("did", did)
                    .put("gatewayId", gatewayId).put("mac", mac).put("pid", pid).put("name", name)
                    .put("password", password).put("type", type).put("lock", lock).put("id", id).put("key", key)
                    .put("extend", extend);
        } catch (JSONException e) {
            // Wraps the checked JSONException so that toJSON declares none.
            throw new IllegalStateException(e);
        }
    }

    public void setFamilyId(String familyId) { this.familyId = familyId; }
    public void setRoomId(String roomId) { this.roomId = roomId; }
    public String getDid() { return did; }
    public void setDid(String did) { this.did = did; }
    public String getGatewayId() { return gatewayId; }
    public void setGatewayId(String gatewayId) { this.gatewayId = gatewayId; }
    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    public String getPid() { return pid; }
    public void setPid(String pid) { this.pid = pid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getPassword() { return password; }
    public void setPassword(int password) { this.password = password; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public boolean isLock() { return lock; }
    public void setLock(boolean lock) { this.lock = lock; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getExtend() { return extend; }
    public void setExtend(String extend) { this.extend = extend; }
}
