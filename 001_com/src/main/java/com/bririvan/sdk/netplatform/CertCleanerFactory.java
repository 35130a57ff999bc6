/*
 * Builds certificate chain cleaners from a trust manager's accepted issuers. A cleaner walks from
 * the server's certificate through signers found in the presented chain until a trusted CA issues
 * one. It returns that path and throws SSLPeerUnverifiedException otherwise.
 */
package com.bririvan.sdk.netplatform;

import com.bririvan.sdk.tls.CertChainCleaner;
import com.bririvan.sdk.tls.TrustAnchorIndex;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.X509TrustManager;

/**
 * Makes the cleaner of a server's certificate chain: it keeps the chain from the server's
 * certificate up through each signer to a trusted CA, and refuses a chain that reaches none.
 */
public class CertCleanerFactory {
    private static final CertCleanerFactory INSTANCE = new CertCleanerFactory();

    public static CertCleanerFactory getInstance() {
        return INSTANCE;
    }

    public CertChainCleaner create(X509TrustManager trustManager) {
        // The anchor index is built once per cleaner, from the issuers accepted at creation time.
        final TrustAnchorIndex anchors = new TrustAnchorIndex(trustManager.getAcceptedIssuers());
        return new CertChainCleaner() {
            @Override
            public List<Certificate> clean(List<Certificate> chain, String hostname) throws SSLPeerUnverifiedException {
                // The working copy leaves the caller's list untouched, so used signers can be
                // removed from it.
                List<Certificate> rest = new ArrayList<>(chain);
                List<Certificate> result = new ArrayList<>();
                // The chain must be non-empty and start with the server's X509 certificate.
                X509Certificate cert = (X509Certificate) rest.remove(0);
                result.add(cert);
                // At most nine steps are made. For leaf, intermediate and root CA: step 0 finds no
                // anchor for the leaf and adds the intermediate; step 1 finds the root and returns
                // all three.
                for (int i = 0; i < 9; i++) {
                    X509Certificate anchor = anchors.findIssuer(cert);
                    if (anchor != null) {
                        // A certificate that is itself a trusted anchor is not added twice.
                        if (!anchor.equals(cert)) {
                            result.add(anchor);
                        }
                        return result;
                    }
                    X509Certificate signer = null;
                    // A candidate counts only if its subject names the issuer and its key verifies
                    // the signature; a failed check moves on to the next candidate.
                    for (Certificate c : rest) {
                        X509Certificate candidate = (X509Certificate) c;
                        if (candidate.getSubjectX500Principal().equals(cert.getIssuerX500Principal())) {
                            try {
                                cert.verify(candidate.getPublicKey());
                                signer = candidate;
                                break;
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    if (signer == null) {
                        break;
                    }
                    // Removing the signer means a certificate in the chain cannot be picked again.
                    rest.remove(signer);
                    result.add(signer);
                    cert = signer;
                }
                throw new SSLPeerUnverifiedException("No trusted CA signs the chain of " + hostname);
            }
        };
    }
}
