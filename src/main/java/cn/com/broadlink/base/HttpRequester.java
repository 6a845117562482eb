/*
 * Sends one HTTP POST and reads the whole reply back as UTF-8 text. When the caller passes a
 * TrustManager, an HTTPS connection checks certificates through a fresh TLS context built on that
 * manager. Every failure is logged through SdkLog and turned into null, so callers only ever get a
 * body or null.
 */
package cn.com.broadlink.base;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public final class HttpRequester {
    /**
     * Posts body to url with the headers and returns the reply's body, or null when the request
     * fails or the server answers with an error code. timeout in milliseconds.
     */
    public static String post(String url, Map<String, String> headers, byte[] body, int timeout,
                              TrustManager trustManager) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // The TrustManager only takes effect for https URLs; plain http connections ignore it.
            if (conn instanceof HttpsURLConnection && trustManager != null) {
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(null, new TrustManager[]{trustManager}, null);
                ((HttpsURLConnection) conn).setSSLSocketFactory(ssl.getSocketFactory());
            }
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    // A header whose value is null is left out instead of being sent.
                    if (header.getValue() != null) {
                        conn.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
            }
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
            // A status of 400 or above gives null at once, and the error body is never read.
            if (conn.getResponseCode() >= 400) {
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                // Copies in 4 KB chunks until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buf)) > 0; ) {
                    reply.write(buf, 0, n);
                }
                return new String(reply.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            SdkLog.error(e);
            return null;
        } finally {
            // Runs on every path, including the early null return and the exception path, so the
            // connection is always released.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
