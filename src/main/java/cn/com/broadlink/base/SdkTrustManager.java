/*
 * Wraps the platform's default X509 trust manager and passes each client check, server check and
 * issuer request straight to it. Certificates are therefore accepted exactly when the platform's
 * trusted authorities accept them. The wrapped manager is found once, in the constructor, and is
 * never replaced afterwards.
 */
package cn.com.broadlink.base;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Checks the servers' certificates against the platform's trusted authorities.
 */
public class SdkTrustManager implements X509TrustManager {
    private final X509TrustManager platform;

    public SdkTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default set of trusted
            // authorities.
            factory.init((KeyStore) null);
            X509TrustManager found = null;
            // If the factory returns several X509 managers, the last one in the array is the one
            // used.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    found = (X509TrustManager) manager;
                }
            }
            platform = found;
        } catch (Exception e) {
            // Any failure while building the factory is rethrown unchecked, so construction fails
            // rather than producing an instance without a delegate.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platform.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platform.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return platform.getAcceptedIssuers();
    }
}
