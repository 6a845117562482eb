/*
 * Holds a family's base information and converts it to and from the JSON of family requests. The
 * JSON constructor and toJSON use the same seven keys, so a parsed family can be written back
 * under the keys it was read from.
 */
package cn.com.broadlink.sdk.param.family;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A family's base information. version moves on with every change the family service makes.
 */
public class FamilyInfoParam {
    private String familyId;
    private String name;
    private String icon;
    private String version;
    private String country;
    private String province;
    private String city;

    public FamilyInfoParam() {
    }

    /**
     * Reads the fields from JSON with the keys the family requests use.
     */
    public FamilyInfoParam(JSONObject json) {
        // A missing key leaves the field null rather than an empty string, and toJSON leaves null
        // fields out again.
        familyId = json.optString("familyId", null);
        name = json.optString("name", null);
        icon = json.optString("icon", null);
        version = json.optString("version", null);
        country = json.optString("country", null);
        province = json.optString("province", null);
        city = json.optString("city", null);
    }

    public JSONObject toJSON() {
        try {
            // org.json drops a key whose value is null, so unset fields are omitted rather than
            // written as JSON null.
            return new JSONObject().put("familyId", familyId).put("name", name).put("icon", icon)
                    .put("version", version).put("country", country).put("province", province).put("city", city);
        } catch (JSONException e) {
            // Wraps the checked JSONException so that callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    public String getFamilyId() { return familyId; }
    public void setFamilyId(String familyId) { this.familyId = familyId; }
    public String getName() { return name; }
    public String getIcon() { return icon; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getCountry() { return country; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
}
