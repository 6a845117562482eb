package cn.com.broadlink.sdk;

import cn.com.broadlink.base.HttpRequester;
import cn.com.broadlink.base.SdkTrustManager;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts to the family service with the login id ("lid") and the caller's headers.
 */
final class FamilyHttpClient {
    private static final FamilyHttpClient instance = new FamilyHttpClient();
    String loginId;

    static FamilyHttpClient getInstance() {
        return instance;
    }

    /**
     * The reply's body, or null when the request fails.
     */
    String post(String url, Map<String, String> headers, String body, int timeout) {
        Map<String, String> all = new HashMap<>();
        all.put("lid", loginId);
        all.put("Content-Type", "application/json");
        if (headers != null) {
            all.putAll(headers);
        }
        return HttpRequester.post(url, all, body.getBytes(StandardCharsets.UTF_8), timeout, new SdkTrustManager());
    }
}
