/*
 * Passes every certificate check to the platform's default X509 trust manager, which is built once
 * in the constructor.
 */
package com.pelterel.account.net;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/** Checks certificates against the platform's trusted CAs. */
public class JoloX509TrustManager implements X509TrustManager {
    private final X509TrustManager system;

    public JoloX509TrustManager() {
        try {
            TrustManagerFactory f = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trust store; the first
            // manager it returns is taken as the X509 one.
            f.init((KeyStore) null);
            system = (X509TrustManager) f.getTrustManagers()[0];
        } catch (GeneralSecurityException e) {
            // An unavailable algorithm or trust store makes construction fail, so an instance
            // never exists with a null delegate.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        system.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        system.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return system.getAcceptedIssuers();
    }
}
