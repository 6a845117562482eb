/*
 * Holds the name and password a login sends, both fixed at construction and not checked for null
 * or empty.
 */
package cn.com.broadlink.sdk.param.account;

public class LoginParam {
    private final String loginName;
    private final String password;

    public LoginParam(String loginName, String password) {
        this.loginName = loginName;
        this.password = password;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getPassword() {
        return password;
    }
}
