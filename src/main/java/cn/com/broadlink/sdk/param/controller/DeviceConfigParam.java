package cn.com.broadlink.sdk.param.controller;

/**
 * The Wi-Fi network a device in setup mode is to join.
 */
public class DeviceConfigParam {
    private String ssid;
    private String password;

    public DeviceConfigParam(String ssid, String password) {
        this.ssid = ssid;
        this.password = password;
    }

    public String getSsid() {
        return ssid;
    }

    public String getPassword() {
        return password;
    }
}
