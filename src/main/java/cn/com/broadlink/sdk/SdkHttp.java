package cn.com.broadlink.sdk;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.base.HttpRequester;
import cn.com.broadlink.base.SdkTrustManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * JSON for the SDK: requests to the cloud services and the device library's messages. A cloud
 * request that gets no reply, or one that is not JSON, gives status -3001.
 */
final class SdkHttp {
    static JSONObject postJson(String url, Map<String, String> headers, JSONObject body, int timeout) {
        Map<String, String> all = new HashMap<>(headers);
        all.put("Content-Type", "application/json");
        return parse(HttpRequester.post(url, all, body.toString().getBytes(StandardCharsets.UTF_8), timeout,
                new SdkTrustManager()), url);
    }

    static JSONObject parse(String reply, String url) {
        try {
            return new JSONObject(reply);
        } catch (JSONException | NullPointerException e) {
            return failure("no answer from " + url);
        }
    }

    /**
     * A JSON object of name and value pairs.
     */
    static JSONObject json(Object... fields) {
        try {
            JSONObject json = new JSONObject();
            for (int i = 0; i + 1 < fields.length; i += 2) {
                json.put((String) fields[i], fields[i + 1]);
            }
            return json;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * The headers that tell a cloud service who is signed in.
     */
    static Map<String, String> userHeaders(String userId, String loginSession) {
        Map<String, String> headers = new HashMap<>();
        headers.put("userid", userId);
        headers.put("loginsession", loginSession);
        return headers;
    }

    static JSONObject failure(String msg) {
        try {
            return new JSONObject().put("status", -3001).put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static <T extends BLBaseResult> T fill(T result, JSONObject reply) {
        result.setStatus(reply.optInt("status", -3001));
        result.setMsg(reply.optString("msg", null));
        return result;
    }
}
