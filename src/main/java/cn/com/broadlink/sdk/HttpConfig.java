package cn.com.broadlink.sdk;

/**
 * What UserHttpApi's requests carry: the user id from the account login, the login id and the
 * timeout from init.
 */
final class HttpConfig implements AccountListener {
    String userId;
    String loginId;
    int timeout = 30000;

    @Override
    public void onAccountChanged(String userId, String loginSession) {
        this.userId = userId;
    }
}
