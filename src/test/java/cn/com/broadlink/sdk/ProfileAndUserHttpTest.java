/*
 * Exercises the SDK's user and profile HTTP calls against a local CloudServer that is started
 * before each test and stopped after it. Setup points the account, user and profile hosts at that
 * server, asks for a verification code for phone "900" and registers that phone with the code the
 * server last issued, so each test runs as a signed-in user whose id is kept in userId. The
 * profile test is one ordered sequence in which each step depends on the records that earlier
 * steps left on the server. It ends by stopping the server to check the status returned when the
 * host cannot be reached.
 */
package cn.com.broadlink.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.com.broadlink.account.AccountRequestHandler;
import cn.com.broadlink.base.SdkFilePaths;
import cn.com.broadlink.base.ServerConfig;
import cn.com.broadlink.cloud.CloudServer;
import cn.com.broadlink.sdk.SdkFacade.ProfileApi;
import cn.com.broadlink.sdk.SdkFacade.UserHttpApi;
import cn.com.broadlink.sdk.result.controller.BLBaseBodyResult;
import cn.com.broadlink.sdk.result.controller.BLDownloadScriptResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ProfileAndUserHttpTest {
    private CloudServer server;
    private String userId;

    @Before
    public void signIn() throws Exception {
        server = CloudServer.start();
        ServerConfig.accountHost.setHost(server.url());
        ServerConfig.userHost.setHost(server.url());
        // The profile host is given with a trailing slash, unlike the account and user hosts.
        ServerConfig.profileHost.setHost(server.url() + "/");
        AccountRequestHandler.handleRequest("SendVerificationCode",
                new JSONObject().put("phone", "900").put("use", "regist"));
        // Must run after the code request above, because lastCode reads the code the server issued
        // to "900" in that step.
        userId = new JSONObject(AccountRequestHandler.handleRequest("Regist", new JSONObject().put("phone", "900")
                .put("password", "p").put("nickname", "Cy").put("vcode", server.lastCode("900")))).getString("userId");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void userRequestsCarryTheLoggedInUser() throws Exception {
        assertEquals("Cy", new JSONObject(UserHttpApi.postUserRequest("user/info", null, "{}")).getString("nickname"));
        // A relative path and a full URL both reach user/info, and the reply's userid is the id
        // returned when registering.
        assertEquals(userId, new JSONObject(UserHttpApi.postUserRequest(server.url() + "/user/info", null, "{}"))
                .getString("userid"));
        // Passing an explicit userid entry for another user is answered with status -1002; a path
        // the server does not serve yields null.
        assertEquals(-1002, new JSONObject(UserHttpApi.postUserRequest("/user/info",
                Collections.singletonMap("userid", "someone"), "{}")).getInt("status"));
        assertNull(UserHttpApi.postUserRequest("/user/none", null, "{}"));
    }

    /**
     * Fails with the result's own message if the call did not succeed, otherwise parses the
     * response body as JSON for the caller to inspect.
     */
    private static JSONObject data(BLBaseBodyResult result) throws Exception {
        assertTrue(result.getMsg(), result.isSuccess());
        return new JSONObject(result.getResponseBody());
    }

    @Test
    public void profileCalls() throws Exception {
        // Indexes are handed out in creation order, so "wake" gets 0 and "sleep" gets 1; an empty
        // name is refused with status -3 and takes no index.
        assertEquals(0, data(ProfileApi.createProfile("scene", "wake", "{\"vol\":5}")).getInt("index"));
        assertEquals(1, data(ProfileApi.createProfile("scene", "sleep", "{}")).getInt("index"));
        assertEquals(-3, ProfileApi.createProfile("scene", "", "{}").getStatus());

        assertEquals(4, data(ProfileApi.setProfileStatus(1, 4, 1)).getInt("param"));
        // The count depends on the flag argument: 1 for flag 1 after the status change above, and
        // 2 for flag 0 with both profiles present.
        assertEquals(1, data(ProfileApi.queryProfile(1)).getInt("count"));
        assertEquals(2, data(ProfileApi.queryProfile(0)).getInt("count"));
        // listProfiles returns a bare JSON array rather than a body checked through data(); its
        // first entry here is "sleep".
        JSONArray listed = new JSONArray(ProfileApi.listProfiles(0, 1).getResponseBody());
        assertEquals("sleep", listed.getJSONObject(0).getString("id"));
        assertEquals(9, data(ProfileApi.updateProfile(0, 9)).getInt("params"));

        // The script is saved at the primary path for "wake.script", and its contents carry the
        // numbers argument "3" plus params 9 from updateProfile, so this step relies on the update
        // just before it.
        BLDownloadScriptResult script = ProfileApi.downloadProfileScript("scene", "wake", "3");
        assertEquals(SdkFilePaths.primaryPath("wake.script"), script.getSavePath());
        JSONObject saved = new JSONObject(new String(Files.readAllBytes(new File(script.getSavePath()).toPath())));
        assertEquals("3", saved.getString("numbers"));
        assertEquals(9, saved.getInt("params"));
        assertEquals(-4, ProfileApi.downloadProfileScript("scene", "nope", "1").getStatus());

        // The first delete removes one profile; repeating the same delete finds nothing and
        // returns -4.
        assertEquals(1, data(ProfileApi.deleteProfile(0, 0)).getInt("count"));
        assertEquals(-4, ProfileApi.deleteProfile(0, 0).getStatus());

        // postProfileRequest hands back the raw response text, whose data count is 1 because one
        // profile remains after the delete.
        JSONObject raw = new JSONObject(ProfileApi.postProfileRequest("profile/query", null, "{\"flags\":0}"));
        assertEquals(1, raw.getJSONObject("data").getInt("count"));
        // With the server stopped, the same query returns status -3001.
        server.stop();
        assertEquals(-3001, ProfileApi.queryProfile(0).getStatus());
    }
}
