/*
 * Interface that returns an X509Certificate looked up from a given certificate.
 */
package tls;

import java.security.cert.X509Certificate;

import org.jetbrains.annotations.NotNull;

public interface TrustAnchorFinder {
    X509Certificate findTrustAnchor(@NotNull X509Certificate x509Certificate);
}
