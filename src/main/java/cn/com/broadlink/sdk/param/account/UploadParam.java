/*
 * A mutable holder for a new account's fields, each set and read through its own accessor pair;
 * nothing is validated, so any field never set stays null.
 */
package cn.com.broadlink.sdk.param.account;

/**
 * A new account's details; icon is the path of its picture.
 */
public class UploadParam {
    private String phone;
    private String countryCode;
    private String password;
    private String nickname;
    private String gender;
    private String birthday;
    private String vcode;
    private String icon;

    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getCountryCode() { return countryCode; }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
    public String getBirthday() { return birthday; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public String getVcode() { return vcode; }
    public void setVcode(String vcode) { this.vcode = vcode; }
    /**
     * Takes the picture's path as a string; the file itself is neither read nor checked here.
     */
    public void setIcon(String icon) { this.icon = icon; }
}
