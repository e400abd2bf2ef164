/*
 * Produces the pushed keystore files for one named keystore: a keypass script, the encrypted
 * private key, a certificate signed by the nevisAdmin 4 CA, their concatenation in keystore.pem,
 * and the internal CA chain. The RSA key pair, the encrypted key PEM and the certificate are
 * cached in a KeyStoreRepositoryHelper. Repeated generations therefore reuse the same key and
 * reissue the certificate only when none is stored or it expires within a week. generate must keep
 * its step order, because generateKey and generateCert fill keyEncryptedPem and certPem before
 * keystore.pem is assembled.
 */
package ch.nevis.admin.v4.plugin.base.generation.pki.push;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.pki.CA;
import ch.nevis.admin.v4.core.api.pki.CARepository;
import ch.nevis.admin.v4.core.api.provisioning.objects.Artifact;
import ch.nevis.admin.v4.core.api.provisioning.objects.CommandInstruction;
import ch.nevis.admin.v4.core.api.provisioning.objects.Directory;
import ch.nevis.admin.v4.core.api.provisioning.objects.Phase;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import ch.nevis.admin.v4.core.api.util.StreamHelper;
import ch.nevis.admin.v4.plugin.base.generation.pki.StoreStructure;
import ch.nevis.admin.v4.plugin.base.generation.util.PluginRuntimeException;
import ch.nevis.admin.v4.plugin.base.generation.util.SHA256Helper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.Date;
import java.util.Optional;

public class ClassicKeyStore extends ClassicStoreBase {

    private static final Logger LOG = ServiceProvider.get(LogService.class).getLogger(ClassicKeyStore.class);
    /**
     * Cache for this inventory, host and keystore name; getKeyPair, generateKey, generateCert and
     * createCertificate all read or write it.
     */
    private final KeyStoreRepositoryHelper store;

    /**
     * Set by generateKey and generateCert during generate; null until then.
     */
    private String keyEncryptedPem;
    private String certPem;

    public ClassicKeyStore(String inventoryKey, String targetHost, String keyStoreName) {
        // The key password is the SHA256Helper hash of the keystore name, so it is the same on
        // every generation for the same name.
        super(keyStoreName, SHA256Helper.hash(keyStoreName));
        this.store = new KeyStoreRepositoryHelper(inventoryKey, targetHost, storeName);
    }

    public void generate(String cn, String friendlyName, CommandInstruction restart) {

        // The friendly name is appended as a second shell-quoted argument only when it is
        // non-null.
        CommandInstruction complete = Current.provisioningBuilder()
                .command("sudo /var/opt/keys/pki_complete_keystore_v2.sh " + shellQuote(storeName) + (friendlyName == null ? "" : " " + shellQuote(friendlyName)), "Completing keystore '" + storeName + "'")
                .phase(Phase.CONFIGURE);

        String dn = "cn=" + cn;

        Directory baseDir = StoreStructure.getKeyStoreDirectory(storeName);

        // The keypass file carries the same password that encrypts key.pem, and its changes
        // trigger complete and restart.
        generateKeypass(baseDir, complete, restart);

        KeyPair keyPair = getKeyPair(store);
        PrivateKey privateKey = keyPair.getPrivate();

        generateKey(baseDir, store, privateKey);
        generateCert(baseDir, store, keyPair, dn);

        // keystore.pem holds the encrypted key followed by the certificate, separated by a
        // newline.
        String storePem = keyEncryptedPem + "\n" + certPem;
        Artifact keyStorePEM = baseDir.artifact("keystore.pem").onFileChange(complete).onFileChange(restart);
        write(keyStorePEM, storePem);

        // ca-chain.pem is refreshed from the internal CA on each generation.
        baseDir.artifact("ca-chain.pem")
                .resetContent()
                .readFrom(pki.getInternalCA().getInputStream())
                .permissions("rw-r-----")
                .onFileChange(complete)
                .onFileChange(restart);
    }

    /**
     * Returns the cached pair when a _key_pair entry exists. Otherwise it generates a new RSA pair
     * and stores its Java-serialized bytes, so later generations deserialize the same keys.
     */
    private static KeyPair getKeyPair(KeyStoreRepositoryHelper cache) {
        KeyPair keyPair;

        byte[] cachedBytes = cache.getBinary("_key_pair");

        if (cachedBytes == null) {
            keyPair = generateKeyPair();

            byte[] newBytes = serializeKeyPair(keyPair);
            cache.storeBinary(newBytes, "_key_pair");
        } else {
            keyPair = deserializeKeyPair(cachedBytes);
        }
        return keyPair;
    }

    private void generateKey(Directory baseDir, KeyStoreRepositoryHelper cache, PrivateKey privateKey) {
        // The encrypted PEM is looked up under _key. Only when it is absent is the private key
        // encrypted with the store password as PKCS#8 PEM and cached, so the encrypted text stays
        // stable across generations.
        byte[] keyBytes = cache.getBinary("_key");

        if (keyBytes == null) {
            LOG.debug("converting private key to PEM.");
            keyEncryptedPem = cryptoService.asPKCS8EncryptedPEM(privateKey, password);
            cache.storeBinary(keyEncryptedPem.getBytes(), "_key");
        } else {
            LOG.debug("found existing private key.");
            keyEncryptedPem = new String(keyBytes);
        }

        // key.pem gets no change handlers here; changes to the key reach the commands through
        // keystore.pem.
        Artifact artifact = baseDir.artifact("key.pem");
        try {
            StreamHelper.write(artifact.getOutputStream(), keyEncryptedPem);
        } catch (IOException e) {
            throw new PluginRuntimeException("failed to create key material", e);
        }
    }

    private void createCertificate(KeyPair keyPair, String dn) {
        // Builds a CSR for the subject DN and has the CA from CARepository sign it. It then keeps
        // the PEM in certPem and persists it through the instance field store. A missing CA aborts
        // generation with PluginRuntimeException.
        byte[] csr = cryptoService.createCertificateSigningRequest(keyPair, dn);
        CARepository caRepository = ServiceProvider.get(CARepository.class);
        Optional<CA> optionalCA = caRepository.get();
        if (!optionalCA.isPresent()) {
            throw new PluginRuntimeException("missing nevisAdmin 4 CA");
        }
        CA ca = optionalCA.get();
        X509Certificate certificate = ca.sign(csr);
        certPem = cryptoService.asPEM(certificate);
        store.storeCertificate(certPem.getBytes());
    }

    private void generateCert(Directory baseDir, KeyStoreRepositoryHelper store, KeyPair keyPair, String dn) {

        // This parameter shadows the field store; generate passes the same helper for both, so the
        // write in createCertificate goes to the same cache read here.
        certPem = store.getCertPem();
        if (certPem == null) {
            LOG.debug("generating new certificate.");
            createCertificate(keyPair, dn);
        } else {
            LOG.debug("extracting certificate from stored PEM.");
            // Only the first certificate in the stored PEM is checked for expiry.
            X509Certificate certificate = cryptoService.getCertificatesFromPEM(certPem).get(0);
            if (expiresSoon(certificate)) {
                LOG.debug("generating new certificate due to expiration.");
                createCertificate(keyPair, dn);
            }
        }

        Artifact artifact = baseDir.artifact("cert.pem");
        try {
            StreamHelper.write(artifact.getOutputStream(), certPem);
        } catch (IOException e) {
            throw new PluginRuntimeException("failed to create key material", e);
        }
    }

    /**
     * Checks if the certificate will expire within the next week.
     *
     * @return true if the certificate will expire in a week
     * otherwise false
     */
    public static boolean expiresSoon(X509Certificate certificate){
        // Moves the notAfter date back one calendar week and returns true once now is past that
        // point. A certificate expiring in five days gives a threshold two days ago, so true; ten
        // days left gives a threshold three days ahead, so false.
        Date currentDate = new Date();
        Date expirationDate = certificate.getNotAfter();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(expirationDate);
        calendar.add(Calendar.WEEK_OF_YEAR, -1);
        Date expirationThreshold = calendar.getTime();

        return currentDate.after(expirationThreshold);
    }

    private static KeyPair generateKeyPair() {
        try {
            // No initialize call is made, so the provider's default RSA key size applies.
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            return generator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new PluginRuntimeException("failed to create key pair", e);
        }
    }

    private static byte[] serializeKeyPair(KeyPair keyPair) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Uses Java object serialization of the whole KeyPair; deserializeKeyPair expects exactly
        // this format.
        try (ObjectOutputStream oos = new ObjectOutputStream(bos)) {
            oos.writeObject(keyPair);
            oos.flush();
            return bos.toByteArray();
        } catch (IOException e) {
            throw new PluginRuntimeException("unable to serialize key pair", e);
        }
    }

    private static KeyPair deserializeKeyPair(byte[] serializedKeyPair) {
        ByteArrayInputStream bis = new ByteArrayInputStream(serializedKeyPair);
        try (ObjectInputStream ois = new ObjectInputStream(bis)) {
            return (KeyPair) ois.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new PluginRuntimeException("unable to deserialize key pair", e);
        }
    }

}
