package cn.com.broadlink.sdk.param.account;

/**
 * A password reset: a phone, the code sent to it and the new password.
 */
public class ThirdPartyLoginParam {
    private final String phone;
    private final String code;
    private final String newPassword;

    public ThirdPartyLoginParam(String phone, String code, String newPassword) {
        this.phone = phone;
        this.code = code;
        this.newPassword = newPassword;
    }

    public String getPhone() {
        return phone;
    }

    public String getCode() {
        return code;
    }

    public String getNewPassword() {
        return newPassword;
    }
}
