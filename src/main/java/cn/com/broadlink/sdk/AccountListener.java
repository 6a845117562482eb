package cn.com.broadlink.sdk;

/**
 * What AccountSession tells the managers registered with it when the account changes.
 */
interface AccountListener {
    /**
     * userId and loginSession are null after a logout.
     */
    void onAccountChanged(String userId, String loginSession);
}
