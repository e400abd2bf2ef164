// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.pki;

import java.security.cert.X509Certificate;

/** The host's internal certificate authority. */
public interface CA {
    /** Signs a DER-encoded PKCS#10 request. */
    X509Certificate sign(byte[] csr);
}
