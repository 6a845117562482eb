/*
 * Drives AccountRequestHandler.handleRequest end to end against a local CloudServer; each test
 * starts a server, points the account host at it and builds requests from key and value pairs.
 * Registration needs a verification code that the server records and the test reads back with
 * lastCode, which register wraps for reuse by other tests. The tests cover registration, password
 * and code logins, password change and reset, OAuth logins and the statuses returned for bad input
 * or a stopped server.
 */
package cn.com.broadlink.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import cn.com.broadlink.base.ServerConfig;
import cn.com.broadlink.cloud.CloudServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AccountRequestHandlerTest {
    private CloudServer server;

    @Before
    public void startServer() throws Exception {
        server = CloudServer.start();
        // setHost takes the started server's url, so it has to follow start and precede every
        // request.
        ServerConfig.accountHost.setHost(server.url());
    }

    @After
    public void stopServer() {
        // badCommandsAndUses stops the server itself, so this second stop must be tolerated by
        // CloudServer.
        server.stop();
    }

    static JSONObject call(String cmd, Object... fields) throws Exception {
        JSONObject request = new JSONObject();
        // fields alternates key and value: an odd count throws ArrayIndexOutOfBoundsException and
        // a non-String key a ClassCastException. Example: call("X", "a", 1) sends {"a":1}.
        for (int i = 0; i < fields.length; i += 2) {
            request.put((String) fields[i], fields[i + 1]);
        }
        return new JSONObject(AccountRequestHandler.handleRequest(cmd, request));
    }

    /**
     * Registers an account for phone with password "secret1" and logs it in.
     */
    public static JSONObject register(CloudServer server, String phone, String icon) throws Exception {
        // The code must be requested with use "regist" before Regist; lastCode then reads the code
        // the server issued for that phone.
        assertEquals(0, call("SendVerificationCode", "phone", phone, "countryCode", "44", "use", "regist")
                .getInt("status"));
        return call("Regist", "phone", phone, "countryCode", "44", "password", "secret1", "nickname", "Ann",
                "vcode", server.lastCode(phone), "icon", icon);
    }

    @Test
    public void registerWithIconThenReadUserInfo() throws Exception {
        File icon = File.createTempFile("icon", ".png");
        Files.write(icon.toPath(), new byte[]{1, 2, 3});
        JSONObject registered = register(server, "700", icon.getPath());
        assertEquals(0, registered.getInt("status"));
        String userId = registered.getString("userId");

        JSONObject info = call("GetUserInfo", "userId", userId);
        assertEquals("Ann", info.getString("nickname"));
        assertTrue(info.getString("icon").startsWith(server.url() + "/account/icon/" + userId));
        // A second registration code for the already registered phone is refused with -1006, here
        // sent without a countryCode.
        assertEquals(-1006, call("SendVerificationCode", "phone", "700", "use", "regist").getInt("status"));
    }

    @Test
    public void passwordLoginAndChange() throws Exception {
        register(server, "701", "");
        assertEquals(-1001, call("LoginWithPassword", "username", "701", "password", "nope").getInt("status"));
        JSONObject login = call("LoginWithPassword", "username", "701", "password", "secret1");
        assertEquals(0, login.getInt("status"));
        // ModifyPassword names no user; the change shows in the next password login of 701. A
        // wrong old password gets -1001, the same status as a wrong login password.
        assertEquals(-1001, call("ModifyPassword", "oldPassword", "wrong", "newPassword", "x").getInt("status"));
        assertEquals(0, call("ModifyPassword", "oldPassword", "secret1", "newPassword", "secret2").getInt("status"));
        assertEquals(0, call("LoginWithPassword", "username", "701", "password", "secret2").getInt("status"));
        // An unknown user name gets -1002, distinct from the -1001 of a wrong password.
        assertEquals(-1002, call("LoginWithPassword", "username", "999", "password", "secret2").getInt("status"));
    }

    @Test
    public void codeLoginAndPasswordReset() throws Exception {
        String userId = register(server, "702", "").getString("userId");
        assertEquals(0, call("SendVerificationCode", "phone", "702", "countryCode", "44", "use", "login")
                .getInt("status"));
        assertEquals(-1003, call("LoginWithVerificationCode", "phone", "702", "countryCode", "44", "vcode", "x")
                .getInt("status"));
        // a wrong code uses the code up
        assertEquals(-1003, call("LoginWithVerificationCode", "phone", "702", "countryCode", "44",
                "vcode", String.valueOf(server.lastCode("702"))).getInt("status"));
        call("SendVerificationCode", "phone", "702", "countryCode", "44", "use", "login");
        assertEquals(0, call("LoginWithVerificationCode", "phone", "702", "countryCode", "44",
                "vcode", server.lastCode("702")).getInt("status"));

        // The reset code is requested without countryCode.
        assertEquals(0, call("SendVerificationCode", "phone", "702", "use", "resetPassword").getInt("status"));
        // asking for a reset code keeps the user signed in
        assertEquals(0, call("GetUserInfo", "userId", userId).getInt("status"));
        JSONObject reset = call("ResetPassword", "phone", "702", "vcode", server.lastCode("702"), "newPassword", "fresh");
        assertEquals(0, reset.getInt("status"));
        assertEquals(0, call("LoginWithPassword", "username", "702", "password", "fresh").getInt("status"));
    }

    @Test
    public void oauthLogins() throws Exception {
        String session = register(server, "703", "").getString("loginSession");
        // The login session from registration serves as the access token for the first company id,
        // and a different session comes back.
        JSONObject own = call("LoginWithOauth", "companyId", "broadlink", "accessToken", session);
        assertEquals(0, own.getInt("status"));
        assertNotEquals(session, own.getString("loginSession"));
        // A token the server never issued is refused with -1004.
        assertEquals(-1004, call("LoginWithOauth", "companyId", "BROADLINK", "accessToken", "stale").getInt("status"));

        JSONObject other = call("LoginWithOauth", "companyId", "acme", "accountId", "a-1", "accessToken", "t",
                "nickName", "Bo", "iconUrl", "http://icons/bo.png");
        assertEquals(0, other.getInt("status"));
        assertEquals("Bo", call("GetUserInfo", "userId", other.getString("userId")).getString("nickname"));
        // A second login with the same company and account id but a new token returns the same
        // user rather than creating another.
        assertEquals(other.getString("userId"), call("LoginWithOauth", "companyId", "acme", "accountId", "a-1",
                "accessToken", "t2").getString("userId"));
        // Without companyId the request is refused with -3002, the same status as a missing or
        // unknown use below.
        assertEquals(-3002, call("LoginWithOauth", "accessToken", "t").getInt("status"));
    }

    @Test
    public void badCommandsAndUses() throws Exception {
        assertEquals(-3002, call("SendVerificationCode", "phone", "1").getInt("status"));
        assertEquals(-3002, call("SendVerificationCode", "phone", "1", "use", "other").getInt("status"));
        // A login code for a phone with no account gets -1002, the same status as an unknown user
        // name at password login.
        assertEquals(-1002, call("SendVerificationCode", "phone", "1", "use", "login").getInt("status"));
        assertEquals(-3007, call("Unknown").getInt("status"));
        server.stop();
        // Once the server is stopped, a request gets -3001.
        assertEquals(-3001, call("LoginWithPassword", "username", "701", "password", "x").getInt("status"));
    }
}
