/*
 * Carries the user records that a user-info request returns, each an immutable UserInfo of id,
 * nickname and icon.
 */
package cn.com.broadlink.sdk.result.account;

import cn.com.broadlink.base.BLBaseResult;

import java.util.ArrayList;
import java.util.List;

public class BLGetUserInfoResult extends BLBaseResult {
    /**
     * Final and never replaced; callers fill it through getInfo, which hands out the list itself.
     */
    private final List<UserInfo> info = new ArrayList<>();

    public List<UserInfo> getInfo() {
        return info;
    }

    public static class UserInfo {
        private final String userId;
        private final String nickname;
        private final String icon;

        /**
         * The fields are set once here and have no setters.
         */
        public UserInfo(String userId, String nickname, String icon) {
            this.userId = userId;
            this.nickname = nickname;
            this.icon = icon;
        }

        public String getUserId() {
            return userId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getIcon() {
            return icon;
        }
    }
}
