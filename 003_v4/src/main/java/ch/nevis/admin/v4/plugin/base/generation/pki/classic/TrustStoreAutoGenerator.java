/*
 * Declares the provisioning for one truststore whose trust comes from its associated keystores on
 * this host. When every associated keystore already has certificates in the PKI service, it writes
 * truststore.pem from those certificates, the internal CA and any user-provided certificates.
 * Otherwise it writes a trust request file, trust.yml, and adds a trigger that runs the prepare
 * and complete scripts. The Store inherited from TrustStoreGeneratorBase is renamed by each
 * generate call, and only DEPLOYMENT generation produces anything.
 */
package ch.nevis.admin.v4.plugin.base.generation.pki.classic;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.generation.GenerationType;
import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.pki.Store;
import ch.nevis.admin.v4.core.api.pki.StoreContent;
import ch.nevis.admin.v4.core.api.pki.StoreContentType;
import ch.nevis.admin.v4.core.api.provisioning.objects.Artifact;
import ch.nevis.admin.v4.core.api.provisioning.objects.CommandInstruction;
import ch.nevis.admin.v4.core.api.provisioning.objects.Directory;
import ch.nevis.admin.v4.core.api.provisioning.objects.Phase;
import ch.nevis.admin.v4.core.api.provisioning.preparation.DeploymentTrigger;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import ch.nevis.admin.v4.core.api.util.StreamHelper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Generates structure for a truststore in auto-trust mode.
 */
public class TrustStoreAutoGenerator extends TrustStoreGeneratorBase {

    private static final Logger LOG = ServiceProvider.get(LogService.class).getLogger(TrustStoreAutoGenerator.class);

    public TrustStoreAutoGenerator(String host) {
        super(host);
    }

    /**
     * Generate structure for truststore in auto-trust mode with given name.
     *
     * @param storeName name of truststore
     * @param keyStores keystores trusted by this truststore
     * @param restart restart command, may be null
     */
    public void generate(String storeName, List<Store> keyStores, CommandInstruction restart) {

        final GenerationType generationType = Current.generationContext().getType();
        if (!GenerationType.DEPLOYMENT.equals(generationType)) {
            LOG.debug("generation type '{}' - skipped generation of truststore '{}' on host '{}'", new Object[] { generationType, storeName, host });
            return;
        }

        LOG.info("generating truststore '{}' on host '{}' with auto trust", new Object[] { storeName, host });

        store.setName(storeName);
        pki.registerStore(store);

        // An empty result means either that no keystore is associated or that some keystore lacks
        // certificates; both send generation to the trust request branch.
        List<StoreContent> keyStoreCerts = getKeyStoreCertsIfComplete(storeName, keyStores);
        boolean keyStoreCertsComplete = !keyStoreCerts.isEmpty();

        Directory trustStoreDir = ClassicGenerator.getTrustStoreDirectory(storeName);

        // Shared by both branches: it reruns when truststore.pem changes, or as a trigger failure
        // action.
        CommandInstruction complete = Current.provisioningBuilder()
                .command("sudo /var/opt/keys/pki_complete_truststore.sh " + shellQuote(storeName),
                        "completing truststore '" + storeName + '\'')
                .phase(Phase.CONFIGURE);

        if (keyStoreCertsComplete) {
            LOG.info("found all certificates for truststore '{}' on host '{}' - file-based deployment of truststore.pem", new Object[] { storeName, host });

            // The order is keystore certificates, then the internal CA, then user uploads;
            // deduplication by byte content keeps the first copy, so [certA, caX, certB, caX,
            // internal] becomes [certA, caX, certB, internal].
            List<StoreContent> allCerts = new ArrayList<>();
            allCerts.addAll(keyStoreCerts);
            allCerts.add(pki.getInternalCA());
            List<StoreContent> externalCerts = getUserProvidedCerts(storeName);
            allCerts.addAll(externalCerts);
            allCerts = removeDuplicateContent(allCerts);

            // The kept contents are concatenated into one PEM stream in list order.
            InputStream is = StreamHelper.concat(allCerts.stream().map(StoreContent::getInputStream).collect(Collectors.toList()));
            Artifact truststore = trustStoreDir.artifact("truststore.pem")
                    .resetContent()
                    .readFrom(is)
                    .permissions("rw-r-----")
                    .group(DEFAULT_GROUP)
                    .onFileChange(complete);
            if (restart != null) {
                truststore.onFileChange(restart);
            }

        } else {
            LOG.info("incomplete certificates for truststore '{}' on host '{}' - command to create trust request file required", new Object[] { storeName, host });

            // trust.yml holds the request text from createTrustRequest, encoded with the platform
            // default charset, and is placed in the PREPARE phase like the prepare command.
            String trustRequest = pki.createTrustRequest(storeName, keyStores);
            trustStoreDir.artifact("trust.yml")
                    .resetContent()
                    .readFrom(new ByteArrayInputStream(trustRequest.getBytes()))
                    .phase(Phase.PREPARE);

            CommandInstruction prepare = Current.provisioningBuilder()
                    .command("sudo /var/opt/keys/pki_prepare_truststore.sh " + shellQuote(storeName),
                            "requesting truststore '" + storeName + '\'')
                    .phase(Phase.PREPARE);

            // The second trigger argument tells the script whether any keystore is associated;
            // prepare, complete and, if given, restart are its failure actions.
            DeploymentTrigger trigger = Current.provisioningBuilder()
                    .trigger("validate truststore '" + storeName + '\'', ClassicGenerator.class.getResourceAsStream("pki_trigger_truststore.sh"),
                            new String[] { storeName, keyStores.isEmpty() ? "false" : "true" });
            trigger.onFailure(prepare);
            trigger.onFailure(complete);
            if (restart != null) {
                trigger.onFailure(restart);
            }

        }

    }

    /**
     * All or nothing: returns the certificates of every keystore only when each keystore yields at
     * least one entry. For example, keystore A with a certificate and a CA plus keystore B with
     * neither gives an empty list.
     */
    private List<StoreContent> getKeyStoreCertsIfComplete(String storeName, List<Store> keyStores) {
        List<StoreContent> allKeyStoreCerts = new ArrayList<>();

        if (keyStores.isEmpty()) {
            LOG.warn("no keystore associated with truststore '{}' - trusted certificates must be provided by user", new Object[] { storeName });
            return allKeyStoreCerts;
        }

        for (Store keyStore: keyStores) {
            List<StoreContent> keyStoreCerts = getKeyStoreCerts(keyStore);
            if (keyStoreCerts.isEmpty()) {
                LOG.info("missing certificates from associated keystore '{}' on host '{}'", new Object[] { keyStore.getName(), keyStore.getHost() });
                return new ArrayList<>();
            } else {
                allKeyStoreCerts.addAll(keyStoreCerts);
            }
        }

        return allKeyStoreCerts;
    }

    /**
     * Same quoting as in KeyStoreGenerator: single quotes around the value, with each ' turned
     * into '\''.
     */
    private static String shellQuote(String value) {
        return '\'' + String.valueOf(value).replace("'", "'\\''") + '\'';
    }

    /**
     * Own certificates come first, then CA certificates; a keystore holding only a CA certificate
     * still counts as non-empty for getKeyStoreCertsIfComplete.
     */
    private List<StoreContent> getKeyStoreCerts(Store keyStore) {
        List<StoreContent> certs = new ArrayList<>();
        certs.addAll(pki.getStoreContents(keyStore, StoreContentType.CERTIFICATE));
        certs.addAll(pki.getStoreContents(keyStore, StoreContentType.CA_CERTIFICATE));
        return certs;
    }

}
