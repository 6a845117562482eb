package cn.com.broadlink.sdk.param.account;

/**
 * The phone number a registration code goes to, with its country code.
 */
public class RegisterParam {
    private final String phone;
    private final String countryCode;

    public RegisterParam(String phone, String countryCode) {
        this.phone = phone;
        this.countryCode = countryCode;
    }

    public String getPhone() {
        return phone;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
