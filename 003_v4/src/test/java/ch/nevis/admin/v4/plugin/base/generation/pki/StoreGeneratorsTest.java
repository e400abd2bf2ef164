/*
 * Tests the store generators that StoreProviderFactory picks from inventory variables: push
 * (classic) when automatic key management is enabled, legacy when __nevisadmin_pki_automatic_type
 * is legacy, and Kubernetes when a cluster namespace is set. Most tests run KEY_AND_TRUST_STORE
 * through a GenerationRunner and check the files, meta, action strings, Kubernetes resources and
 * issues. STORES is the PKI provisioning service and keeps store content across generations, so
 * each test uses its own host. complete() runs the generated completion scripts with bash below a
 * temporary folder and loads the resulting key store, so pushScriptsCompleteTheStores needs bash.
 * Further tests cover report beans, disabled or disallowed key management, an unknown type, and a
 * shared signer key store.
 */
package ch.nevis.admin.v4.plugin.base.generation.pki;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.generation.GenerationType;
import ch.nevis.admin.v4.core.api.inventory.KubernetesAttribute;
import ch.nevis.admin.v4.core.api.issue.Issue;
import ch.nevis.admin.v4.core.api.issue.IssueCode;
import ch.nevis.admin.v4.core.api.node.MappingNode;
import ch.nevis.admin.v4.core.api.pattern.DeployablePattern;
import ch.nevis.admin.v4.core.api.pki.PKIProvisioningService;
import ch.nevis.admin.v4.core.api.pki.Store;
import ch.nevis.admin.v4.core.api.pki.StoreContent;
import ch.nevis.admin.v4.core.api.pki.StoreContentType;
import ch.nevis.admin.v4.core.api.pki.StoreType;
import ch.nevis.admin.v4.core.api.runner.GenerationResult;
import ch.nevis.admin.v4.core.api.runner.GenerationRunner;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import ch.nevis.admin.v4.core.api.standin.InMemoryStores;
import ch.nevis.admin.v4.plugin.base.generation.property.PatternReferenceProperty;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The store generators StoreProviderFactory selects: classic (push), legacy and Kubernetes.
 */
class StoreGeneratorsTest {

    /**
     * Used as opaque text: the tests compare it verbatim and never parse it as a certificate.
     */
    static final String PEM = "-----BEGIN CERTIFICATE-----\nMIIB\n-----END CERTIFICATE-----\n";
    /**
     * Only classic() sets this variable; without it,
     * disabledOrNotAllowedKeyManagementGivesErrorsAndNoStores expects errors and no files.
     */
    static final String ENABLED = "__nevisadmin_pki_automatic_enabled";
    /**
     * Output folders of key store 'web' and trust store 'trust'; both end in "/" so file names can
     * be appended.
     */
    static final String OWN = "/var/opt/keys/own/web/";
    static final String TRUST = "/var/opt/keys/trust/trust/";
    /**
     * The provisioning service obtained in tests is cast to InMemoryStores so tests can upload
     * content and read the internal CA; OlderPKIGeneratorsTest reuses it.
     */
    static final InMemoryStores STORES = (InMemoryStores) ServiceProvider.get(PKIProvisioningService.class);

    /** A key store 'web' with a restart command, and a trust store 'trust' that trusts it and a PEM. */
    static final GenerationRunner.PatternCode KEY_AND_TRUST_STORE = () -> {
        // The factory chooses the generator from the inventory of the running generation, so the
        // same code yields push, legacy or Kubernetes output.
        StoreProviderFactory factory = StoreProviderFactory.getInstance();
        // IMPLICIT mode is rejected when __nevisadmin_pki_automatic_allowed_mode is explicit.
        KeyStoreBuilder keyStore = factory.createKeyStore("web", KeyManagementMode.IMPLICIT, null, false);
        // The restart command gets the same onFileChange files as the key store completion, so it
        // reruns when they change.
        keyStore.addRestartCommand(Current.provisioningBuilder().command("restart", "Restart"));
        TrustStoreBuilder trustStore = factory.createTrustStore("trust", KeyManagementMode.IMPLICIT, null);
        trustStore.trust(Current.generationContext().getDeployablePattern(), "web", false);
        // The PEM becomes manual.pem for push and legacy generations, or an extraCerts entry on
        // Kubernetes.
        trustStore.withPem().mustBe(PEM);
    };

    /** A generation on a classic inventory; each test takes its own host, as the host's store database outlives generations. */
    static GenerationRunner classic(GenerationType type, String host) {
        // Two runs on the same host see the same stored keys, as classicKeyAndTrustStore relies
        // on.
        return new GenerationRunner(type).pattern("p1", "My Proxy").host(host).deploymentHosts("p1", host).variable(ENABLED, true);
    }

    static X509Certificate certificate(String pem) throws Exception {
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(pem.getBytes()));
    }

    static String internalCA() {
        // Decoded as US-ASCII, matching how content() encodes uploaded PEMs.
        return new String(STORES.getInternalCA().getContent(), StandardCharsets.US_ASCII);
    }

    @Test
    void classicKeyAndTrustStore() throws Exception {
        GenerationResult result = classic(GenerationType.DEPLOYMENT, "push1").run(KEY_AND_TRUST_STORE);

        assertEquals(List.of(), result.issues());
        String cert = result.file(OWN + "cert.pem");
        // The push generator signs during generation: the subject is CN=<host> and the issuer is
        // the internal CA.
        assertEquals("CN=push1", certificate(cert).getSubjectX500Principal().getName());
        assertEquals(certificate(internalCA()).getSubjectX500Principal(), certificate(cert).getIssuerX500Principal());
        // keystore.pem is key.pem, a newline, then cert.pem.
        assertEquals(result.file(OWN + "key.pem") + "\n" + cert, result.file(OWN + "keystore.pem"));
        assertEquals(internalCA(), result.file(OWN + "ca-chain.pem"));
        // keypass is a bash script that echoes the password in single quotes; complete() reads the
        // password by splitting on "'".
        assertTrue(result.file(OWN + "keypass").startsWith("#!/bin/bash\necho '"));
        assertEquals(PEM, result.file(TRUST + "manual.pem"));
        assertTrue(result.file(TRUST + "metadata.yml").contains("host: push1\n  name: web"));
        assertEquals("null:null rwxr-x--- INSTALL", result.meta("/var/opt/keys/pki_complete_keystore_v2.sh"));
        assertEquals("null:null rwxr-x--- INSTALL", result.meta("/var/opt/keys/pki_complete_truststore_v2.sh"));
        String ownFiles = "onFileChange: " + OWN + "keypass, " + OWN + "keystore.pem, " + OWN + "ca-chain.pem";
        // Restart and key store completion both watch keypass, keystore.pem and ca-chain.pem,
        // while the trust store completion watches its own keypass, manual.pem and metadata.yml.
        assertEquals(List.of(
                "command null \"Restart\": restart " + ownFiles,
                "command CONFIGURE \"Completing keystore 'web'\": sudo /var/opt/keys/pki_complete_keystore_v2.sh 'web' " + ownFiles,
                "command CONFIGURE \"Completing truststore 'trust'\": sudo /var/opt/keys/pki_complete_truststore_v2.sh 'trust' onFileChange: "
                        + TRUST + "keypass, " + TRUST + "manual.pem, " + TRUST + "metadata.yml"), result.actions());

        // the key and the certificate are kept for the next generation
        GenerationResult next = classic(GenerationType.DEPLOYMENT, "push1").run(KEY_AND_TRUST_STORE);
        // The same host push1 returns the stored key and certificate instead of creating new ones.
        assertEquals(cert, next.file(OWN + "cert.pem"));
        assertEquals(result.file(OWN + "key.pem"), next.file(OWN + "key.pem"));
    }

    @Test
    void pushScriptsCompleteTheStores(@TempDir Path dir) throws Exception {
        GenerationResult result = classic(GenerationType.DEPLOYMENT, "push2").run(KEY_AND_TRUST_STORE);
        result.writeTo(dir);
        // manual.pem is replaced by the internal CA so the completed trust store holds a
        // certificate that getCertificateAlias can find.
        Files.writeString(dir.resolve("var/opt/keys/trust/trust/manual.pem"), internalCA());
        // Without a friendly name, the key store's alias is the store name 'web'.
        KeyStore keyStore = complete(result, dir, "own/web", "keystore.p12");
        assertEquals("CN=push2", ((X509Certificate) keyStore.getCertificate("web")).getSubjectX500Principal().getName());
        assertNotNull(complete(result, dir, "trust/trust", "truststore.jks").getCertificateAlias(certificate(internalCA())));

        // key stores on host web1, one with a friendly name with a space, trusted by a trust store on host web2
        DeployablePattern web = new DeployablePattern() { };
        result = classic(GenerationType.DEPLOYMENT, "web1").run(() -> {
            StoreProviderFactory.getInstance().createKeyStore("frontend", KeyManagementMode.IMPLICIT, null, false).friendlyName().mustBe("Frontend Key");
            StoreProviderFactory.getInstance().createKeyStore("back-end", KeyManagementMode.IMPLICIT, null, false);
        });
        // web1 and web2 are written to separate subfolders so the two generated trees do not
        // overwrite each other.
        result.writeTo(dir.resolve("web1"));
        keyStore = complete(result, dir.resolve("web1"), "own/frontend", "keystore.p12");
        // The friendly name, spaces included, becomes the alias in the PKCS12 file.
        assertEquals("CN=web1", ((X509Certificate) keyStore.getCertificate("Frontend Key")).getSubjectX500Principal().getName());
        // This runs after the web1 generation, so STORES already holds web1's certificates, which
        // the trust store must contain.
        result = classic(GenerationType.DEPLOYMENT, "web2").addPattern(web, "p0", "Web").deploymentHosts("p0", "web1").run(() -> {
            TrustStoreBuilder trustStore = StoreProviderFactory.getInstance().createTrustStore("idm-trust", KeyManagementMode.IMPLICIT, null);
            trustStore.trust(web, "frontend", false);
            trustStore.trust(web, "back-end", false);
        });
        result.writeTo(dir.resolve("web2"));
        KeyStore trustStore = complete(result, dir.resolve("web2"), "trust/idm-trust", "truststore.jks");
        for (String name : List.of("frontend", "back-end")) {
            // Each certificate in the trust store must match the cert.pem that the web1 generation
            // wrote.
            assertNotNull(trustStore.getCertificateAlias(certificate(Files.readString(dir.resolve("web1/var/opt/keys/own/" + name + "/cert.pem")))));
        }
    }

    /**
     * Runs the generation's command that completes the store, as on the host but below the folder and without the change
     * of group; loads the file it made.
     */
    static KeyStore complete(GenerationResult result, Path dir, String store, String file) throws Exception {
        // Absolute /var/opt/keys paths in the command and script are redirected to this folder.
        Path keys = dir.resolve("var/opt/keys");
        keys.resolve(store + "/keypass").toFile().setExecutable(true);
        // Takes the first action containing "store '<name>'\": sudo ", where the name is the part
        // after "/", e.g. "own/web" gives web. The regex keeps the text between "sudo " and "
        // onFileChange:", so the action must have an onFileChange clause. For example "...sudo
        // /var/opt/keys/pki_complete_keystore_v2.sh 'web' onFileChange: ..." becomes
        // "<dir>/var/opt/keys/pki_complete_keystore_v2.sh 'web'".
        String command = result.actions().stream().filter(a -> a.contains("store '" + store.split("/")[1] + "'\": sudo ")).findFirst()
                .orElseThrow().replaceAll(".*\": sudo (.*) onFileChange: .*", "$1").replace("/var/opt/keys", keys.toString());
        // The script path is the first space-separated word of the command.
        Path script = Path.of(command.split(" ")[0]);
        // The script is rewritten in place: its paths point into the folder and chgrp becomes
        // true, so the group change does nothing.
        Files.writeString(script, Files.readString(script).replace("/var/opt/keys", keys.toString()).replace("chgrp", "true"));
        // The outer bash -c lets the shell strip the single quotes around the store name; the
        // script must exit with 0.
        assertEquals(0, new ProcessBuilder("bash", "-c", "bash " + command).inheritIO().start().waitFor());
        // The file extension chooses the format: .jks files are JKS, all others PKCS12.
        KeyStore keyStore = KeyStore.getInstance(file.endsWith(".jks") ? "JKS" : "PKCS12");
        keyStore.load(new FileInputStream(keys.resolve(store + "/" + file).toFile()),
                Files.readString(keys.resolve(store + "/keypass")).split("'")[1].toCharArray());
        return keyStore;
    }

    @Test
    void kubernetesKeyAndTrustStore() {
        GenerationResult result = new GenerationRunner(GenerationType.DEPLOYMENT).pattern("p1", "My Proxy").host("proxy")
                .deploymentHosts("p1", "proxy").kubernetes(Map.of(KubernetesAttribute.KUBERNETES_CLUSTER_NAMESPACE, "ns"))
                .run(KEY_AND_TRUST_STORE);

        assertEquals(List.of(), result.issues());
        // A Kubernetes generation writes no files, only resources.
        assertEquals(Map.of(), result.files());
        Map<String, String> resources = result.kubernetesResources();
        // Both resource names carry the host prefix, as k8s-<host>-<store>-<pattern>.yaml.
        assertEquals(List.of("k8s-proxy-web-p1.yaml", "k8s-proxy-trust-p1.yaml"), List.copyOf(resources.keySet()));
        assertTrue(resources.get("k8s-proxy-web-p1.yaml").contains("kind: NevisKeyStore\nmetadata:\n  name: proxy-web\n  namespace: ns\n"));
        assertTrue(resources.get("k8s-proxy-web-p1.yaml").contains("spec:\n  cn: proxy\n  usage: <reserved for future use>\n"
                + "  san:\n    dns:\n    - proxy\n    - proxy.ns\n    email: []\n"));
        assertTrue(resources.get("k8s-proxy-trust-p1.yaml").contains("kind: NevisTrustStore\nmetadata:\n  name: proxy-trust\n"));
        // The trust store's PEM is emitted as a YAML literal block under extraCerts, indented by
        // four spaces.
        assertTrue(resources.get("k8s-proxy-trust-p1.yaml").contains("spec:\n  keystores:\n  - name: proxy-web\n    namespace: ns\n"
                + "  extraCerts:\n  - |\n    -----BEGIN CERTIFICATE-----\n    MIIB\n    -----END CERTIFICATE-----\n"));
    }

    @Test
    void legacyKeyAndTrustStore() {
        // The type value is case-sensitive: unknownTypeGivesErrorAndClassicStores shows that
        // "Legacy" is rejected.
        GenerationRunner legacy = classic(GenerationType.DEPLOYMENT, "legacy1").variable("__nevisadmin_pki_automatic_type", "legacy");
        GenerationResult result = legacy.run(KEY_AND_TRUST_STORE);

        assertEquals(List.of(), result.issues());
        // Legacy adds a python helper to the scripts, which is why a python check appears among
        // the actions.
        for (String script : List.of("pki_prepare_keystore.sh", "pki_prepare_truststore.sh", "pki_check_pem_contains.py",
                "pki_complete_keystore.sh", "pki_complete_truststore.sh")) {
            assertEquals("null:null rwxr-x--- INSTALL", result.meta("/var/opt/keys/" + script));
        }
        // Legacy does not sign during generation: cert.pem is missing until a certificate is
        // uploaded, but ca-chain.pem is present.
        assertNull(result.file(OWN + "cert.pem"));
        assertEquals(internalCA(), result.file(OWN + "ca-chain.pem"));
        assertTrue(result.file(TRUST + "trust.yml").contains("host: legacy1\n  name: web"));
        String prepare = "\"Ensure private key and CSR for keystore 'web'\"";
        String complete = "\"Completing keystore 'web'\"";
        // Restart watches only ca-chain.pem, and the key store trigger's onFailure also reruns
        // "Restart". The python check comes right before the trust store prepare command.
        assertEquals(List.of(
                "command null \"Restart\": restart onFileChange: " + OWN + "ca-chain.pem",
                "command PREPARE " + prepare + ": sudo /var/opt/keys/pki_prepare_keystore.sh 'web' '/CN=legacy1' onFileChange: " + OWN + "ca-chain.pem",
                "command CONFIGURE " + complete + ": sudo /var/opt/keys/pki_complete_keystore.sh 'web' onFileChange: " + OWN + "ca-chain.pem",
                "trigger \"Validate keystore 'web'\": script (789 bytes) web legacy1 true onFailure: " + prepare + ", " + complete + ", \"Restart\"",
                "command CONFIGURE \"Completing truststore 'trust'\": sudo /var/opt/keys/pki_complete_truststore.sh 'trust' onFileChange: " + TRUST + "manual.pem",
                "check \"Verify python is installed and found\": type python || python not found - install python 3 and ensure python is on the PATH",
                "command PREPARE \"Requesting truststore 'trust'\": sudo /var/opt/keys/pki_prepare_truststore.sh 'trust'",
                "trigger \"Validate truststore 'trust'\": script (507 bytes) trust true onFailure: \"Requesting truststore 'trust'\", "
                        + "\"Completing truststore 'trust'\""), result.actions());

        // once the certificate is uploaded, the key store gets it and the trust store is complete
        STORES.addStoreContent(store(StoreType.KEYSTORE, "legacy1", "web"), content(StoreContentType.CERTIFICATE, internalCA()));
        result = legacy.run(KEY_AND_TRUST_STORE);
        assertEquals(internalCA(), result.file(OWN + "cert.pem"));
        // The trust store file is the key store's certificate, then the manual PEM, then the CA:
        // internalCA + PEM + internalCA.
        assertEquals(internalCA() + PEM + internalCA(), result.file(TRUST + "truststore.pem"));
        // As in the classic case, the trigger's flag changes to false once the certificate exists.
        assertTrue(result.actions().contains("trigger \"Validate keystore 'web'\": script (789 bytes) web legacy1 false onFailure: "
                + prepare + ", " + complete + ", \"Restart\""));
    }

    /**
     * Content added under this host and store name is seen by later generations for that host, as
     * the legacy and classic tests show.
     */
    static Store store(StoreType type, String host, String name) {
        Store store = new Store(type);
        store.setInventoryKey("inventory");
        store.setHost(host);
        store.setName(name);
        return store;
    }

    static StoreContent content(StoreContentType type, String pem) {
        StoreContent content = new StoreContent(type);
        // Encoded as US-ASCII, matching internalCA(), so uploaded PEMs compare equal to the
        // generated files.
        content.setContent(pem.getBytes(StandardCharsets.US_ASCII));
        return content;
    }

    @Test
    void reportBeans() {
        // A REPORT generation with no deployment hosts.
        GenerationResult result = new GenerationRunner(GenerationType.REPORT).pattern("p1", "My Proxy").host("report1")
                .variable("__nevisadmin_pki_automatic_type", "legacy").run(() -> {
                    StoreProviderFactory factory = StoreProviderFactory.getInstance();
                    // An empty PatternReferenceProperty means no pattern is assigned, so the
                    // factory provides automatic stores.
                    factory.getOrCreateKeyStoreProvider(new PatternReferenceProperty<>(), "web", new KeyStoreSpec().withCn("www"));
                    factory.getOrCreateKeyStoreProvider(new PatternReferenceProperty<>(), "api", new KeyStoreSpec().withCn("api"));
                    factory.getOrCreateTrustStoreProvider(new PatternReferenceProperty<>(), "trust", null);
                });

        assertEquals(List.of(), result.issues());
        // The usage column links to the pattern by id and shows its name as HTML.
        String usage = "<a href=\"pattern://p1\">My Proxy</a>";
        // Report entries keep the order of creation: web at index 0, then api.
        assertEquals("web", ((MappingNode) result.dynamicData().get("report-keystore").get(0).value()).getText("name"));
        assertEquals(usage, ((MappingNode) result.dynamicData().get("report-keystore").get(0).value()).getText("usage"));
        assertEquals("api", ((MappingNode) result.dynamicData().get("report-keystore").get(1).value()).getText("name"));
        assertEquals("trust", ((MappingNode) result.dynamicData().get("report-truststore").get(0).value()).getText("name"));
        assertEquals(usage, ((MappingNode) result.dynamicData().get("report-truststore").get(0).value()).getText("usage"));
        // the legacy stores are deployed in DEPLOYMENT generations only
        assertNull(result.file(OWN + "ca-chain.pem"));
        assertNull(result.file(TRUST + "trust.yml"));
    }

    @Test
    void disabledOrNotAllowedKeyManagementGivesErrorsAndNoStores() {
        // ENABLED is not set, so automatic key management is off and each of the two stores gives
        // a GENERATION_NOT_COMPLETED issue.
        GenerationResult result = new GenerationRunner(GenerationType.DEPLOYMENT).pattern("p1", "My Proxy").host("off1")
                .run(KEY_AND_TRUST_STORE);
        assertEquals(List.of(IssueCode.GENERATION_NOT_COMPLETED, IssueCode.GENERATION_NOT_COMPLETED),
                result.issues().stream().map(Issue::getCode).toList());
        // startsWith is used because the detail text continues after this sentence.
        assertTrue(result.issues().get(0).getDetail().startsWith("Automatic key management is disabled. Assign a nevisKeybox or PEM pattern to configure a keystore."));
        assertEquals(Map.of(), result.files());

        // Mode explicit forbids the IMPLICIT stores the pattern code creates, so no files are
        // produced.
        result = classic(GenerationType.DEPLOYMENT, "off2").variable("__nevisadmin_pki_automatic_allowed_mode", "explicit")
                .run(KEY_AND_TRUST_STORE);
        assertEquals("implicit automatic key management is not allowed. Set inventory variable "
                + "'__nevisadmin_pki_automatic_allowed_mode' to 'implicit' or 'any' or assign patterns for key management",
                result.issues().get(0).getDetail());
        assertEquals(2, result.issues().size());
        assertEquals(Map.of(), result.files());

        // A mode outside any, implicit and explicit is reported with its allowed values.
        result = classic(GenerationType.DEPLOYMENT, "off3").variable("__nevisadmin_pki_automatic_allowed_mode", "sometimes")
                .run(KEY_AND_TRUST_STORE);
        assertEquals("Inventory variable '__nevisadmin_pki_automatic_allowed_mode' has an unsupported value. Must be 'any', 'implicit', or 'explicit'.",
                result.issues().get(0).getDetail());
    }

    @Test
    void unknownTypeGivesErrorAndClassicStores() {
        // "Legacy" does not match the lowercase value, so an error is reported and generation
        // falls back to push, which still signs cert.pem.
        GenerationResult result = classic(GenerationType.DEPLOYMENT, "type1").variable("__nevisadmin_pki_automatic_type", "Legacy")
                .variable("__nevisadmin_pki_automatic_allowed_mode", "any").run(KEY_AND_TRUST_STORE);
        assertEquals("Inventory variable '__nevisadmin_pki_automatic_type' has an unsupported value. Must be 'push', or 'legacy'.",
                result.issues().get(0).getDetail());
        assertTrue(result.file(OWN + "cert.pem").startsWith("-----BEGIN CERTIFICATE-----"));
    }

    @Test
    void kubernetesSignerKeyStoreIsSharedAndTrustedUnderItsSharedName() {
        GenerationResult result = new GenerationRunner(GenerationType.DEPLOYMENT).pattern("p1", "My Proxy").host("proxy")
                .deploymentHosts("p1", "proxy").kubernetes(Map.of(KubernetesAttribute.KUBERNETES_CLUSTER_NAMESPACE, "ns")).run(() -> {
                    StoreProviderFactory factory = StoreProviderFactory.getInstance();
                    // SIGNER usage gives a resource whose name contains sh4r3d, with CN signer,
                    // usage signer and an empty DNS list.
                    factory.getOrCreateKeyStoreProvider(new PatternReferenceProperty<>(), "sign",
                            new KeyStoreSpec().withUsage(KeyStoreUsage.SIGNER));
                    // The trust store refers to the plain name "sign" but must resolve it to the
                    // shared name proxy-sh4r3d-sign.
                    factory.createTrustStore("verify", KeyManagementMode.IMPLICIT, null)
                            .trust(Current.generationContext().getDeployablePattern(), "sign", true);
                });
        String keyStore = result.kubernetesResources().get("k8s-proxy-sh4r3d-sign-p1.yaml");
        assertTrue(keyStore.contains("spec:\n  cn: signer\n  usage: signer\n  san:\n    dns: []\n"), keyStore);
        assertTrue(result.kubernetesResources().get("k8s-proxy-verify-p1.yaml").contains("  - name: proxy-sh4r3d-sign\n"));
    }
}
