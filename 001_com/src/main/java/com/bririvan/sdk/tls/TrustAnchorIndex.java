/*
 * Finds which trusted CA certificate signed a given certificate. The constructor groups the
 * anchors by subject name; findIssuer looks up the certificate's issuer name in that index and
 * returns the first anchor whose public key verifies its signature, or null. Equality and hash
 * depend only on the index.
 */
package com.bririvan.sdk.tls;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

public final class TrustAnchorIndex implements CaCertFinder {

    /**
     * A set per subject lets several anchors share one name; insertion order is kept, so
     * findIssuer tries them in the order passed to the constructor, and an anchor passed twice is
     * stored once.
     */
    public final Map<X500Principal, Set<X509Certificate>> issuerIndex = new LinkedHashMap<>();

    public TrustAnchorIndex(X509Certificate... trustAnchors) {
        for (X509Certificate trustAnchor : trustAnchors) {
            X500Principal subject = trustAnchor.getSubjectX500Principal();
            Set<X509Certificate> certificates = this.issuerIndex.get(subject);
            if (certificates == null) {
                certificates = new LinkedHashSet<>(1);
                this.issuerIndex.put(subject, certificates);
            }

            certificates.add(trustAnchor);
        }

    }

    @Override
    public X509Certificate findIssuer(X509Certificate cert) {
        X500Principal issuer = cert.getIssuerX500Principal();
        Set<X509Certificate> certificates = this.issuerIndex.get(issuer);
        // An issuer name with no matching anchor yields null without any signature check.
        if (certificates == null) {
            return null;
        }
        for (X509Certificate trustAnchor : certificates) {
            PublicKey publicKey = trustAnchor.getPublicKey();

            try {
                // Any verify failure, such as a wrong key or unsupported algorithm, is swallowed
                // so the next anchor with the same subject is tried.
                cert.verify(publicKey);
                return trustAnchor;
            } catch (Exception ignored) {
            }
        }

        return null;
    }

    @Override
    public boolean equals(Object obj) {
        // Two indexes are equal when they hold the same anchors under the same subjects; map
        // equality ignores insertion order.
        return obj == this || obj instanceof TrustAnchorIndex && ((TrustAnchorIndex) obj).issuerIndex.equals(this.issuerIndex);
    }

    @Override
    public int hashCode() {
        return this.issuerIndex.hashCode();
    }
}
