/*
 * Wraps the first X509TrustManager from the default TrustManagerFactory, built on the platform's
 * default trust store, and forwards all three trust checks to it. A CertificateException from a
 * check is rethrown unchanged through rethrow. That helper hides the checked type from the
 * compiler, so the overriding methods need no throws clause.
 */
package app.audio2;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TrustManager that checks certificates against the platform's default trust store.
 */
public final class PlatformTrustManager implements X509TrustManager {

    public static final PlatformTrustManager INSTANCE = new PlatformTrustManager();

    /**
     * Built once when INSTANCE is created, so a failure in loadPlatformTrustManager surfaces as a
     * class-initialisation error with the IllegalStateException as its cause.
     */
    private final X509TrustManager platform = loadPlatformTrustManager();

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
        try {
            platform.checkClientTrusted(chain, authType);
        } catch (CertificateException e) {
            throw PlatformTrustManager.<RuntimeException>rethrow(e);
        }
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {
        try {
            platform.checkServerTrusted(chain, authType);
        } catch (CertificateException e) {
            throw PlatformTrustManager.<RuntimeException>rethrow(e);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return platform.getAcceptedIssuers();
    }

    private static X509TrustManager loadPlatformTrustManager() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory fall back to the platform's default trust anchors.
            tmf.init((KeyStore) null);
            // The first X509TrustManager in the factory's array wins, and any other kinds of
            // manager are skipped.
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Reached only when initialisation succeeded but the factory offered no X509TrustManager.
        throw new IllegalStateException("No X509TrustManager available");
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception object is thrown as it
        // is. The RuntimeException return type only lets callers write throw in front of the call.
        throw (T) thrown;
    }
}
