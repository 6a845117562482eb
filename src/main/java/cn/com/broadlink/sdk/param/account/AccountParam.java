package cn.com.broadlink.sdk.param.account;

/**
 * An account name, or a pair of values such as an old and a new password.
 */
public class AccountParam {
    private final String first;
    private final String second;

    public AccountParam(String first) {
        this(first, null);
    }

    public AccountParam(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }
}
