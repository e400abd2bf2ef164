// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.pki;

import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.List;

public interface CryptoService {
    /** DER-encoded PKCS#10 request for the subject DN. */
    byte[] createCertificateSigningRequest(KeyPair keyPair, String subjectDn);

    String asPKCS8EncryptedPEM(PrivateKey key, String password);

    String asPEM(X509Certificate certificate);

    List<X509Certificate> getCertificatesFromPEM(String pem);
}
