package cn.com.broadlink.sdk;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.base.BLLoginResult;
import cn.com.broadlink.base.CryptoUtils;
import cn.com.broadlink.base.ServerConfig;
import cn.com.broadlink.sdk.param.account.AccountParam;
import cn.com.broadlink.sdk.param.account.LoginParam;
import cn.com.broadlink.sdk.param.account.RegisterParam;
import cn.com.broadlink.sdk.param.account.ThirdPartyLoginParam;
import cn.com.broadlink.sdk.param.account.UploadParam;
import cn.com.broadlink.sdk.param.account.UserInfoQueryParam;
import cn.com.broadlink.sdk.result.account.BLGetUserInfoResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/**
 * The user's account at the account service (ServerConfig.accountHost). A login keeps the user id
 * and session and tells every registered manager, so their requests carry them.
 */
final class AccountSession {
    List<AccountListener> listeners;
    String uid;
    String loginId;
    String userId;
    String loginSession;
    int timeout = 30000;

    void register(AccountListener listener) {
        listeners.add(listener);
    }

    private JSONObject post(String path, Object... fields) {
        Map<String, String> headers = SdkHttp.userHeaders(userId, loginSession);
        headers.put("lid", loginId);
        return SdkHttp.postJson(ServerConfig.accountHost.url(path), headers, SdkHttp.json(fields), timeout);
    }

    private BLBaseResult plain(JSONObject reply) {
        return SdkHttp.fill(new BLBaseResult(), reply);
    }

    private BLLoginResult loggedIn(JSONObject reply) {
        BLLoginResult result = SdkHttp.fill(new BLLoginResult(), reply);
        if (result.isSuccess()) {
            result.setUserId(reply.optString("userid"));
            result.setLoginSession(reply.optString("loginsession"));
            userId = result.getUserId();
            loginSession = result.getLoginSession();
            for (AccountListener listener : listeners) {
                listener.onAccountChanged(userId, loginSession);
            }
        }
        return result;
    }

    BLLoginResult login(LoginParam param) {
        return loggedIn(post("/account/login", "loginname", param.getLoginName(), "password", param.getPassword()));
    }

    /**
     * Login with the code the service sent to the phone.
     */
    BLLoginResult loginWithKey(String phone, String countryCode, String code) {
        return loggedIn(post("/account/login/code", "phone", phone, "countrycode", countryCode, "code", code));
    }

    /**
     * Login with a token the service gave an earlier login.
     */
    BLLoginResult loginWithToken(String token) {
        return loggedIn(post("/account/login/token", "token", token));
    }

    /**
     * Login through another company's account; the first login creates the account.
     */
    BLLoginResult loginWithOauth(String companyId, String accountId, String accessToken, String topSign,
                                 String nickname, String iconUrl) {
        return loggedIn(post("/account/login/oauth", "companyid", companyId, "openid", accountId,
                "accesstoken", accessToken, "topsign", topSign, "nickname", nickname, "iconurl", iconUrl));
    }

    /**
     * Registers the account in param with the code sent to its phone and the picture in file,
     * which may be missing, and logs it in.
     */
    BLLoginResult signUp(UploadParam param, File file) {
        String icon = "";
        try {
            if (file != null && file.isFile()) {
                icon = CryptoUtils.encodeBytes(Files.readAllBytes(file.toPath()));
            }
        } catch (Exception e) {
            return SdkHttp.fill(new BLLoginResult(), SdkHttp.failure("cannot read " + file));
        }
        return loggedIn(post("/account/register", "phone", param.getPhone(), "countrycode", param.getCountryCode(),
                "password", param.getPassword(), "nickname", param.getNickname(), "sex", param.getGender(),
                "birthday", param.getBirthday(), "code", param.getVcode(), "icon", icon));
    }

    /**
     * Sets a new password with the code sent to the phone, and logs in.
     */
    BLLoginResult resetPassword(ThirdPartyLoginParam param) {
        return loggedIn(post("/account/password/reset", "phone", param.getPhone(), "code", param.getCode(),
                "newpassword", param.getNewPassword()));
    }

    BLBaseResult updatePassword(AccountParam param) {
        return plain(post("/account/password/modify", "oldpassword", param.getFirst(),
                "newpassword", param.getSecond()));
    }

    /**
     * Has the service send a registration code to the phone.
     */
    BLBaseResult sendRegisterCode(RegisterParam param) {
        return plain(post("/account/code/register", "phone", param.getPhone(), "countrycode", param.getCountryCode()));
    }

    /**
     * Has the service send a login or password-reset code to the phone (first) with its country
     * code (second).
     */
    BLBaseResult sendLoginCode(AccountParam param) {
        return plain(post("/account/code/login", "phone", param.getFirst(), "countrycode", param.getSecond()));
    }

    /**
     * Signs the account out everywhere.
     */
    BLBaseResult logout(AccountParam param) {
        return plain(post("/account/logout", "loginname", param.getFirst()));
    }

    BLGetUserInfoResult queryUserInfo(UserInfoQueryParam param) {
        JSONObject reply = post("/account/userinfo", "userids", new JSONArray(param.getUserIds()));
        BLGetUserInfoResult result = SdkHttp.fill(new BLGetUserInfoResult(), reply);
        JSONArray info = reply.optJSONArray("info");
        for (int i = 0; info != null && i < info.length(); i++) {
            JSONObject user = info.optJSONObject(i);
            result.getInfo().add(new BLGetUserInfoResult.UserInfo(user.optString("userid"),
                    user.optString("nickname"), user.optString("icon")));
        }
        return result;
    }
}
