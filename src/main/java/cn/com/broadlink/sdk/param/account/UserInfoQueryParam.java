/*
 * Holds the user ids to look up; the caller's list itself is stored, so later changes show.
 */
package cn.com.broadlink.sdk.param.account;

import java.util.List;

public class UserInfoQueryParam {
    private final List<String> userIds;

    public UserInfoQueryParam(List<String> userIds) {
        this.userIds = userIds;
    }

    public List<String> getUserIds() {
        return userIds;
    }
}
