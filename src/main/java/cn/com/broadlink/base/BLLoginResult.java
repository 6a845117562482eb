package cn.com.broadlink.base;

/**
 * A login's outcome: on success the user id and the session later requests carry.
 */
public class BLLoginResult extends BLBaseResult {
    private String userId;
    private String loginSession;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLoginSession() {
        return loginSession;
    }

    public void setLoginSession(String loginSession) {
        this.loginSession = loginSession;
    }
}
