/*
 * Holds one room and converts it to and from the JSON of room requests. fromJSON reads only
 * roomId, name and type, so action stays null until setAction is called.
 */
package cn.com.broadlink.sdk.param.family;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A room of a family; action ("add", "modify" or "del") says what a room request does with it.
 */
public class FamilyRoomParam {
    private String roomId;
    private String name;
    private int type;
    private String action;

    public static FamilyRoomParam fromJSON(JSONObject json) {
        FamilyRoomParam room = new FamilyRoomParam();
        room.roomId = json.optString("roomId", null);
        room.name = json.optString("name", null);
        // An absent type reads as 0.
        room.type = json.optInt("type");
        return room;
    }

    public JSONObject toJSON() {
        try {
            // A null action, like any null string, is left out of the output, so a room that was
            // parsed and not given an action is written without an action key.
            return new JSONObject().put("roomId", roomId).put("name", name).put("type", type).put("action", action);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getRoomId() { return roomId; }
    public void setRoomId(String roomId) { this.roomId = roomId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public void setAction(String action) { this.action = action; }
}
