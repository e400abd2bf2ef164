/*
 * Tests the PKI generators that a pattern obtains itself through requireGenerator, plus the
 * validator that warns of unused patterns and the key store cache. The stores() pattern code
 * declares a key store, a trust store that trusts it and an external trust store. classicGenerator
 * and kubernetesGenerator run that code against each generator type and check the resulting files,
 * meta, actions or Kubernetes resources. The fixtures PEM, STORES, store, content and internalCA
 * come from StoreGeneratorsTest. STORES keeps uploaded content between generations, so the second
 * run in classicGenerator sees the content added after the first run.
 */
package ch.nevis.admin.v4.plugin.base.generation.pki;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.generation.GenerationType;
import ch.nevis.admin.v4.core.api.inventory.KubernetesAttribute;
import ch.nevis.admin.v4.core.api.issue.IssueCode;
import ch.nevis.admin.v4.core.api.issue.IssueSeverity;
import ch.nevis.admin.v4.core.api.pattern.DeployablePattern;
import ch.nevis.admin.v4.core.api.pki.StoreContentType;
import ch.nevis.admin.v4.core.api.pki.StoreType;
import ch.nevis.admin.v4.core.api.runner.GenerationResult;
import ch.nevis.admin.v4.core.api.runner.GenerationRunner;
import ch.nevis.admin.v4.plugin.base.generation.pki.classic.ClassicGenerator;
import ch.nevis.admin.v4.plugin.base.generation.pki.kubernetes.KubernetesGenerator;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static ch.nevis.admin.v4.plugin.base.generation.pki.StoreGeneratorsTest.PEM;
import static ch.nevis.admin.v4.plugin.base.generation.pki.StoreGeneratorsTest.STORES;
import static ch.nevis.admin.v4.plugin.base.generation.pki.StoreGeneratorsTest.content;
import static ch.nevis.admin.v4.plugin.base.generation.pki.StoreGeneratorsTest.internalCA;
import static ch.nevis.admin.v4.plugin.base.generation.pki.StoreGeneratorsTest.store;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The older PKI generators, which patterns require themselves, the unused-pattern check and the key store cache.
 */
class OlderPKIGeneratorsTest {

    /** A key store 'web' with a SAN, a trust store 'trust' that trusts it, and a trust store 'ext' of external trust. */
    static GenerationRunner.PatternCode stores(Class<? extends PKIGeneratorBase> type) {
        // The lambda runs inside the generation, so Current.generationContext() yields the
        // generation and pattern currently being generated.
        return () -> {
            PKIGeneratorBase generator = Current.generationContext().requireGenerator(type);
            DeployablePattern owner = Current.generationContext().getDeployablePattern();
            // The SAN is listed first in the Kubernetes spec, before the names derived from the
            // host (see kubernetesGenerator).
            generator.createKeyStore(owner, "web").addSAN("www.example.test");
            generator.createTrustStore(owner, "trust").trust(owner, "web", false);
            // Nothing is uploaded for 'ext' in the first run, so its truststore.pem holds only the
            // internal CA.
            generator.createTrustStore(owner, "ext").external().mustBe(true);
        };
    }

    @Test
    void classicGenerator() {
        // Host old1 is used only by this test, because STORES keeps content per host across
        // generations and tests.
        GenerationRunner runner = new GenerationRunner(GenerationType.DEPLOYMENT).pattern("p1", "My Proxy").host("old1")
                .deploymentHosts("p1", "old1");
        // First run: no certificate exists yet, so the key store is only prepared and the trust
        // store gets no PEM of it.
        GenerationResult result = runner.run(stores(ClassicGenerator.class));

        assertEquals(List.of(), result.issues());
        for (String script : List.of("pki_prepare_keystore.sh", "pki_prepare_truststore.sh", "pki_complete_keystore.sh", "pki_complete_truststore.sh")) {
            // Each script's meta is expected to be null:null, r-x------ and INSTALL; the v2 push
            // scripts use rwxr-x--- instead.
            assertEquals("null:null r-x------ INSTALL", result.meta("/var/opt/keys/" + script));
        }
        // Without a certificate, the trust store holds a trust.yml naming the host and the key
        // store instead of a PEM.
        assertTrue(result.file("/var/opt/keys/trust/trust/trust.yml").contains("host: old1\n  name: web"));
        assertEquals(internalCA(), result.file("/var/opt/keys/trust/ext/truststore.pem"));
        String prepare = "\"ensure private key and CSR for keystore 'web'\"";
        String complete = "\"completing keystore 'web'\"";
        // The order is fixed: key store prepare, complete, then a validation trigger whose
        // onFailure reruns both commands. The trust store 'trust' gets complete, prepare and its
        // trigger; 'ext' only gets a complete command that reruns when its PEM changes. The byte
        // counts pin the embedded scripts, so any edit to them changes these strings.
        assertEquals(List.of(
                "command PREPARE " + prepare + ": sudo /var/opt/keys/pki_prepare_keystore.sh 'web' '/CN=old1'",
                "command CONFIGURE " + complete + ": sudo /var/opt/keys/pki_complete_keystore.sh 'web'",
                "trigger \"validate keystore 'web'\": script (789 bytes) web old1 true onFailure: " + prepare + ", " + complete,
                "command CONFIGURE \"completing truststore 'trust'\": sudo /var/opt/keys/pki_complete_truststore.sh 'trust'",
                "command PREPARE \"requesting truststore 'trust'\": sudo /var/opt/keys/pki_prepare_truststore.sh 'trust'",
                "trigger \"validate truststore 'trust'\": script (507 bytes) trust true onFailure: \"requesting truststore 'trust'\", "
                        + "\"completing truststore 'trust'\"",
                "command CONFIGURE \"completing truststore 'ext'\": sudo /var/opt/keys/pki_complete_truststore.sh 'ext' onFileChange: "
                        + "/var/opt/keys/trust/ext/truststore.pem"), result.actions());

        // with the certificate and the CA of the key store, and a certificate uploaded for the external trust store
        STORES.addStoreContent(store(StoreType.KEYSTORE, "old1", "web"), content(StoreContentType.CERTIFICATE, PEM));
        // The CA_CERTIFICATE content ends up as ca-chain.pem of the key store.
        STORES.addStoreContent(store(StoreType.KEYSTORE, "old1", "web"), content(StoreContentType.CA_CERTIFICATE, internalCA()));
        STORES.addStoreContent(store(StoreType.TRUSTSTORE, "old1", "ext"), content(StoreContentType.CERTIFICATE, PEM));
        // The same runner keeps host old1; "yes" is not a boolean, so an issue is expected while
        // generation still produces the files.
        result = runner.variable("__enforce-external-sign", "yes").run(stores(ClassicGenerator.class));
        assertEquals(PEM, result.file("/var/opt/keys/own/web/cert.pem"));
        assertEquals(internalCA(), result.file("/var/opt/keys/own/web/ca-chain.pem"));
        // Once the key store has a certificate, the trust store holds that certificate followed by
        // its CA, and trust.yml is dropped.
        assertEquals(PEM + internalCA(), result.file("/var/opt/keys/trust/trust/truststore.pem"));
        assertNull(result.file("/var/opt/keys/trust/trust/trust.yml"));
        // The uploaded PEM comes first, followed by the internal CA.
        assertEquals(PEM + internalCA(), result.file("/var/opt/keys/trust/ext/truststore.pem"));
        // The trigger's third argument changes from true to false once the certificate is present.
        assertEquals("trigger \"validate keystore 'web'\": script (789 bytes) web old1 false onFailure: " + prepare + ", " + complete,
                result.actions().get(2));
        assertEquals(IssueCode.PKI_UNEXPECTED_ERROR, result.issues().get(0).getCode());
        assertEquals("inventory variable __enforce-external-sign must be a boolean", result.issues().get(0).getDetail());
    }

    @Test
    void kubernetesGenerator() {
        // The Kubernetes namespace attribute switches the output from files to resources in
        // namespace ns.
        GenerationResult result = new GenerationRunner(GenerationType.DEPLOYMENT).pattern("p1", "My Proxy").host("proxy")
                .deploymentHosts("p1", "proxy").kubernetes(Map.of(KubernetesAttribute.KUBERNETES_CLUSTER_NAMESPACE, "ns"))
                .run(stores(KubernetesGenerator.class));

        assertEquals(List.of(), result.issues());
        Map<String, String> resources = result.kubernetesResources();
        // List.copyOf over keySet also checks the order. Here the trust store names carry no host
        // prefix, unlike the factory's Kubernetes output in StoreGeneratorsTest.
        assertEquals(List.of("k8s-proxy-web-p1.yaml", "k8s-trust-p1.yaml", "k8s-ext-p1.yaml"), List.copyOf(resources.keySet()));
        assertTrue(resources.get("k8s-proxy-web-p1.yaml").contains("kind: NevisKeyStore\nmetadata:\n  name: proxy-web\n  namespace: ns\n"));
        // The CN is the host; the DNS SANs are the added name, the host and host.namespace, e.g.
        // proxy and proxy.ns.
        assertTrue(resources.get("k8s-proxy-web-p1.yaml").contains("spec:\n  cn: proxy\n  usage: <reserved for future use>\n"
                + "  san:\n    dns:\n    - www.example.test\n    - proxy\n    - proxy.ns\n    email: []\n"));
        assertTrue(resources.get("k8s-trust-p1.yaml").contains("kind: NevisTrustStore\nmetadata:\n  name: trust\n"));
        // endsWith proves nothing follows the key store reference, so no extraCerts are produced
        // when no PEM is set.
        assertTrue(resources.get("k8s-trust-p1.yaml").endsWith("spec:\n  keystores:\n  - name: proxy-web\n    namespace: ns\n"));
    }

    @Test
    void automaticStoreUseValidatorWarnsOfUnusedPatterns() {
        GenerationResult result = new GenerationRunner(GenerationType.DEPLOYMENT).pattern("p1", "My Proxy").run(() -> {
            AutomaticStoreUseValidator validator = Current.generationContext().requireGenerator(AutomaticStoreUseValidator.class);
            // Two names are registered but only ks2 is marked done, so exactly one warning, for
            // ks1, is expected.
            validator.register("ks1");
            validator.register("ks2");
            validator.done("ks2");
        });

        assertEquals(1, result.issues().size());
        assertEquals(IssueSeverity.WARNING, result.issues().get(0).getSeverity());
        assertEquals("Pattern is unused. Please remove or assign.", result.issues().get(0).getDetail());
        // The issue's text carries the pattern name as PATTERN=ks1.
        assertTrue(result.issues().get(0).toString().contains("{PATTERN=ks1}"));
    }

    @Test
    void keyStoreCacheKeepsContentPerStoreAndMetadata() {
        // Each call uses a new KeyStoreCache, so content is shared between instances with the same
        // name, keyed by name and metadata.
        new GenerationRunner(GenerationType.DEPLOYMENT).pattern("p1", "My Proxy").run(() -> {
            new KeyStoreCache("ks1").storeKeyStoreContent(new byte[] {1}, "meta");
            assertArrayEquals(new byte[] {1}, new KeyStoreCache("ks1").getKeyStoreContent("meta"));
            // Content is returned only when both the name and the metadata match: a different
            // metadata or a different name yields null.
            assertNull(new KeyStoreCache("ks1").getKeyStoreContent("other"));
            assertNull(new KeyStoreCache("ks2").getKeyStoreContent("meta"));
        });
    }
}
