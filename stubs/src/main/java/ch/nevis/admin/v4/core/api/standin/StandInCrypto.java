// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.standin;

import ch.nevis.admin.v4.core.api.pki.CA;
import ch.nevis.admin.v4.core.api.pki.CARepository;
import ch.nevis.admin.v4.core.api.pki.CryptoService;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.jcajce.JcaPEMWriter;
import org.bouncycastle.openssl.jcajce.JcaPKCS8Generator;
import org.bouncycastle.openssl.jcajce.JceOpenSSLPKCS8EncryptorBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequest;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;

/**
 * Key and certificate work (Bouncy Castle where the JDK can't) and the internal CA: an RSA key
 * and self-signed certificate made on first use; it signs requests for one year.
 */
public final class StandInCrypto implements CryptoService, CARepository, CA {

    private KeyPair caKeyPair;
    private X509Certificate caCertificate;

    /** The internal CA certificate. */
    public synchronized X509Certificate getCaCertificate() {
        if (caCertificate == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                caKeyPair = generator.generateKeyPair();
                X500Name name = new X500Name("CN=Stand-in Internal CA");
                X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.ONE,
                        Date.from(Instant.now().minus(Duration.ofMinutes(1))),
                        Date.from(Instant.now().plus(Duration.ofDays(3650))), name, caKeyPair.getPublic())
                        .addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
                caCertificate = new JcaX509CertificateConverter().getCertificate(builder.build(signer(caKeyPair.getPrivate())));
            } catch (Exception e) {
                throw new IllegalStateException("cannot create the internal CA", e);
            }
        }
        return caCertificate;
    }

    private static ContentSigner signer(PrivateKey key) throws Exception {
        return new JcaContentSignerBuilder("EC".equals(key.getAlgorithm()) ? "SHA256withECDSA" : "SHA256withRSA").build(key);
    }

    @Override
    public Optional<CA> get() {
        return Optional.of(this);
    }

    @Override
    public synchronized X509Certificate sign(byte[] csr) {
        X509Certificate issuer = getCaCertificate();
        try {
            JcaPKCS10CertificationRequest request = new JcaPKCS10CertificationRequest(new PKCS10CertificationRequest(csr));
            X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(issuer,
                    new BigInteger(64, new SecureRandom()), Date.from(Instant.now().minus(Duration.ofMinutes(1))),
                    Date.from(Instant.now().plus(Duration.ofDays(365))), request.getSubject(), request.getPublicKey());
            return new JcaX509CertificateConverter().getCertificate(builder.build(signer(caKeyPair.getPrivate())));
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot sign the certificate request", e);
        }
    }

    @Override
    public byte[] createCertificateSigningRequest(KeyPair keyPair, String subjectDn) {
        try {
            return new JcaPKCS10CertificationRequestBuilder(new X500Name(subjectDn), keyPair.getPublic())
                    .build(signer(keyPair.getPrivate())).getEncoded();
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create a certificate request for " + subjectDn, e);
        }
    }

    @Override
    public String asPKCS8EncryptedPEM(PrivateKey key, String password) {
        try {
            return pem(new JcaPKCS8Generator(key, new JceOpenSSLPKCS8EncryptorBuilder(JcaPKCS8Generator.AES_256_CBC)
                    .setProvider(new BouncyCastleProvider()).setPassword(password.toCharArray()).build()));
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot encrypt the private key", e);
        }
    }

    @Override
    public String asPEM(X509Certificate certificate) {
        return pem(certificate);
    }

    private static String pem(Object object) {
        StringWriter text = new StringWriter();
        try (JcaPEMWriter writer = new JcaPEMWriter(text)) {
            writer.writeObject(object);
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot write PEM", e);
        }
        return text.toString();
    }

    @Override
    public List<X509Certificate> getCertificatesFromPEM(String pem) {
        try {
            List<X509Certificate> certificates = new ArrayList<>();
            CertificateFactory.getInstance("X.509")
                    .generateCertificates(new ByteArrayInputStream(pem.getBytes(StandardCharsets.US_ASCII)))
                    .forEach(c -> certificates.add((X509Certificate) c));
            return certificates;
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot read certificates from PEM", e);
        }
    }
}
