/*
 * Each profile call goes out through request, which adds the user id, login session and lid
 * headers to a JSON body of the call's arguments, always with a 30000 timeout. body copies the
 * reply's data into the result as text, while downloadProfileScript writes it to a file instead.
 * onAccountChanged and loginId must be set before calls carry real values.
 */
package cn.com.broadlink.sdk;

import cn.com.broadlink.base.SdkFilePaths;
import cn.com.broadlink.base.ServerConfig;
import cn.com.broadlink.networkapi.NetworkAPI;
import cn.com.broadlink.sdk.result.controller.BLBaseBodyResult;
import cn.com.broadlink.sdk.result.controller.BLDownloadScriptResult;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * The user's device profiles at the profile service (ServerConfig.profileHost). Each call is one
 * request carrying its arguments and the user id; the result has the reply's status, message and
 * body (its "data").
 */
final class ProfileManager implements AccountListener {
    NetworkAPI networkApi;
    String loginId;
    String userId;
    private String loginSession;

    @Override
    public void onAccountChanged(String userId, String loginSession) {
        this.userId = userId;
        this.loginSession = loginSession;
    }

    private JSONObject request(String path, Object... fields) {
        Map<String, String> headers = SdkHttp.userHeaders(userId, loginSession);
        // lid joins the user headers here, with the value loginId holds at call time.
        headers.put("lid", loginId);
        return SdkHttp.postJson(ServerConfig.profileHost.url(path), headers, SdkHttp.json(fields), 30000);
    }

    private static BLBaseBodyResult body(JSONObject reply) {
        BLBaseBodyResult result = SdkHttp.fill(new BLBaseBodyResult(), reply);
        // data of any type becomes its JSON text, e.g. {"a":1}; a missing data gives null, a JSON
        // null gives "null".
        Object data = reply.opt("data");
        result.setResponseBody(data == null ? null : data.toString());
        return result;
    }

    BLBaseBodyResult createProfile(String packetType, String id, String params) {
        return body(request("/profile/create", "packetType", packetType, "id", id, "params", params));
    }

    BLBaseBodyResult deleteProfile(int flags, int index) {
        return body(request("/profile/delete", "flags", flags, "index", index));
    }

    BLBaseBodyResult listProfiles(int flags, int index) {
        return body(request("/profile/list", "flags", flags, "index", index));
    }

    BLBaseBodyResult queryProfile(int flags) {
        return body(request("/profile/query", "flags", flags));
    }

    BLBaseBodyResult setProfileStatus(int index, int param, int status) {
        return body(request("/profile/status", "index", index, "param", param, "status", status));
    }

    BLBaseBodyResult updateProfile(int index, int params) {
        return body(request("/profile/update", "index", index, "params", params));
    }

    /**
     * Fetches the script of a profile and keeps it in the SDK folder as id.script.
     */
    BLDownloadScriptResult downloadProfileScript(String packetType, String id, String numbers) {
        JSONObject reply = request("/profile/script", "packetType", packetType, "id", id, "numbers", numbers);
        BLDownloadScriptResult result = SdkHttp.fill(new BLDownloadScriptResult(), reply);
        // Only a successful reply is saved; id names the file, e.g. id "a1" writes a1.script under
        // the SDK's primary path, replacing any file already there.
        if (result.isSuccess()) {
            File file = new File(SdkFilePaths.primaryPath(id + ".script"));
            try {
                // A reply without data writes an empty file.
                Files.write(file.toPath(), reply.optString("data").getBytes(StandardCharsets.UTF_8));
                result.setSavePath(file.getPath());
            } catch (Exception e) {
                // A write failure turns the result into status -3104 with the file named in the
                // message, and savePath stays unset.
                result.setStatus(-3104);
                result.setMsg("cannot save " + file);
            }
        }
        return result;
    }
}
