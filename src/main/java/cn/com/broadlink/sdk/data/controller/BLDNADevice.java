/*
 * A device's fields are held as plain values and converted to and from one JSON object with
 * matching keys, pDid being stored under "pdid". After fromJSON only setPairInfo changes a device.
 */
package cn.com.broadlink.sdk.data.controller;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A device the controller knows: its id, product id, address and, once paired, its control id
 * and key. pDid is the gateway of a sub-device.
 */
public class BLDNADevice {
    private String did;
    private String pDid;
    private String pid;
    private String mac;
    private String name;
    private String lanaddr;
    /**
     * type and id are 0 when the JSON lacks them.
     */
    private int type;
    private int id;
    private String key;

    public String getDid() { return did; }
    public String getPid() { return pid; }
    public int getType() { return type; }
    public int getId() { return id; }
    public String getKey() { return key; }

    /**
     * Sets both together so id and key always come from the same pairing.
     */
    public void setPairInfo(int id, String key) {
        this.id = id;
        this.key = key;
    }

    public static BLDNADevice fromJSON(JSONObject json) {
        BLDNADevice device = new BLDNADevice();
        device.did = json.optString("did", null);
        device.pDid = json.optString("pdid", null);
        device.pid = json.optString("pid", null);
        device.mac = json.optString("mac", null);
        device.name = json.optString("name", null);
        device.lanaddr = json.optString("lanaddr", null);
        device.type = json.optInt("type");
        device.id = json.optInt("id");
        device.key = json.optString("key", null);
        return device;
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            // A null string field drops its key, so fromJSON on the output gives null back; type
            // and id are always written.
            json.put("did", did).put("pdid", pDid).put("pid", pid).put("mac", mac).put("name", name)
                    .put("lanaddr", lanaddr).put("type", type).put("id", id).put("key", key);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
