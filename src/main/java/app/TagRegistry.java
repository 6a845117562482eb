/*
 * Supplies a fixed list of sixteen distinct tag strings.
 */
package app;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TagRegistry implements Serializable {

    /**
     * Builds a new ArrayList on every call, in insertion order, so a caller may modify its copy
     * without affecting the list returned by later calls.
     */
    public static List<String> getTagList() {
        List<String> tagList = new ArrayList<>();
        tagList.add("MUZO-UI");
        tagList.add("AMAZON-ALEXA");
        tagList.add("DUEROS_TAG");
        tagList.add("DIRECT-LINK");
        tagList.add("EZLINK");
        tagList.add("UPNP-SEARCH");
        tagList.add("IPSCAN");
        tagList.add("FIRMWARE-UPDATE");
        tagList.add("BLE-SETUP");
        tagList.add("NSD-SERVICE");
        tagList.add("AWS-TAG");
        tagList.add("DEVICE-OPRATION");
        tagList.add("BLUETOOTH");
        tagList.add("XIAODUZHIJIA_LINK");
        tagList.add("TVS_TAG");
        tagList.add("FEEDBACK");
        return tagList;
    }

}
