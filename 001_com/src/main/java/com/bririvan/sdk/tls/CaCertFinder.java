package com.bririvan.sdk.tls;

import java.security.cert.X509Certificate;

/**
 * Finds the trusted CA certificate that signed a certificate.
 */
public interface CaCertFinder {
    X509Certificate findIssuer(X509Certificate cert);
}
