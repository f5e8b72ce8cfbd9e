/*
 * Accepts a certificate chain only if the platform's default X509 trust manager accepts it, and
 * rejects empty chains outright. Each check builds a new TrustManagerFactory over the system key
 * store and delegates to the first X509 manager it returns. After that, the leaf certificate is
 * passed to a further validation hook. Problems creating the factory are rethrown as
 * CertificateException, which makes the check fail.
 */
package io.calvaza.android.statistics.sender.http;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager that checks certificate chains against the system trust store.
 */
public class CalvazaX509TrustManager implements X509TrustManager {

    @Override
    public void checkClientTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
        // An empty chain has no leaf certificate to validate, so it is rejected before the system
        // manager is consulted.
        if (certificates.length > 0) {
            systemTrustManager().checkClientTrusted(certificates, authType);
            validate(certificates[0]);
        } else
            throw new CertificateException("unknown certificate.");
    }

    @Override
    public void checkServerTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
        if (certificates.length > 0) {
            systemTrustManager().checkServerTrusted(certificates, authType);
            validate(certificates[0]);
        } else
            throw new CertificateException("unknown certificate.");
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Returns an empty array rather than the system manager's list of issuers.
        return new X509Certificate[0];
    }

    // Default platform trust manager backed by the system key store
    private X509TrustManager systemTrustManager() throws CertificateException {
        try {
            // Passing a null KeyStore to init makes the factory load the platform's default trust
            // store.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager)
                    return (X509TrustManager) trustManager;
            }
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            throw new CertificateException(e);
        }
        // Reached only when the factory yields no X509TrustManager at all.
        throw new CertificateException("no system trust manager.");
    }

    // No additional checks on the leaf certificate
    private void validate(final X509Certificate certificate) throws CertificateException {
    }
}
