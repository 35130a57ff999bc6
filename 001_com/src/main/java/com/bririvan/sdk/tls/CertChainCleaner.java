/*
 * Abstract step that trims a peer certificate chain for a hostname, throwing
 * SSLPeerUnverifiedException when it cannot; create delegates to the CertCleanerFactory singleton
 * to pick the implementation for a trust manager.
 */
package com.bririvan.sdk.tls;

import com.bririvan.sdk.netplatform.CertCleanerFactory;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.X509TrustManager;

public abstract class CertChainCleaner {

    public static CertChainCleaner create(X509TrustManager trustManager) {
        return CertCleanerFactory.getInstance().create(trustManager);
    }

    public abstract List<Certificate> clean(List<Certificate> chain, String hostname) throws SSLPeerUnverifiedException;
}
