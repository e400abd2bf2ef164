/*
 * Builds the provisioning artifacts for an automatically managed truststore on one host, and does
 * so only during deployment generations. generate registers the store, then collects certificates
 * from the associated keystores through getKeyStoreCertsIfComplete. If any keystore has none yet,
 * it writes a trust request plus a validation trigger whose failure runs the prepare, complete and
 * optional restart commands. Otherwise it writes truststore.pem from deduplicated certificates,
 * the optional manual PEM and the internal CA. The Store object is created once per instance, and
 * each generate call overwrites its name.
 */
package ch.nevis.admin.v4.plugin.base.generation.pki.legacy;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.generation.GenerationType;
import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.pki.PKIProvisioningService;
import ch.nevis.admin.v4.core.api.pki.Store;
import ch.nevis.admin.v4.core.api.pki.StoreContent;
import ch.nevis.admin.v4.core.api.pki.StoreContentType;
import ch.nevis.admin.v4.core.api.pki.StoreType;
import ch.nevis.admin.v4.core.api.provisioning.objects.Artifact;
import ch.nevis.admin.v4.core.api.provisioning.objects.CommandInstruction;
import ch.nevis.admin.v4.core.api.provisioning.objects.Directory;
import ch.nevis.admin.v4.core.api.provisioning.objects.Phase;
import ch.nevis.admin.v4.core.api.provisioning.preparation.DeploymentTrigger;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import ch.nevis.admin.v4.core.api.util.StreamHelper;
import ch.nevis.admin.v4.plugin.base.generation.pki.StoreStructure;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

/**
 * This is a legacy implementation of the truststore generation.
 */
public class LegacyTrustStoreGenerator {

    private static final Logger LOG = ServiceProvider.get(LogService.class).getLogger(LegacyTrustStoreGenerator.class);
    /**
     * Fetched once per instance; used to register the store, read keystore certificates, build
     * trust requests and get the internal CA.
     */
    protected final PKIProvisioningService pki = ServiceProvider.get(PKIProvisioningService.class);
    protected final String host;
    protected final Store store;

    public LegacyTrustStoreGenerator(String host) {
        this.host = host;
        // The store gets its type, inventory key and host here, so generate only has to add the
        // name before registering it.
        store = new Store(StoreType.TRUSTSTORE);
        store.setInventoryKey(Current.inventoryProvider().getInventoryKey());
        store.setHost(host);
    }

    public void generate(String storeName, List<Store> keyStores, String trustedPem, CommandInstruction restart) {
        // Generations other than DEPLOYMENT produce nothing, not even a registered store.
        if (GenerationType.DEPLOYMENT != Current.generationContext().getType()) {
            LOG.debug("skipped generation of truststore '{}' on host '{}' - not a deployment", storeName, host);
            return;
        }

        LOG.info("generating automatic trust store '{}' on host '{}'", storeName, host);

        // The name is set before registerStore, so the store is registered under the storeName of
        // this call.
        store.setName(storeName);
        pki.registerStore(store);

        // get all certs associated with automatic keystores
        List<StoreContent> allTrustedCerts = getKeyStoreCertsIfComplete(storeName, keyStores);

        Directory baseDir = StoreStructure.getTrustStoreDirectory(storeName);
        // Runs in the CONFIGURE phase. The store name is shell-quoted, so a name with spaces or
        // quotes stays one argument. It is attached to manual.pem changes and to both outcomes
        // below.
        CommandInstruction complete = Current.provisioningBuilder()
                .command("sudo /var/opt/keys/pki_complete_truststore.sh " + LegacyKeyStoreGenerator.shellQuote(storeName), "Completing truststore '" + storeName + "'")
                .phase(Phase.CONFIGURE);

        // add manual trusted pem
        if (trustedPem != null) {
            // Supplying a manual PEM adds a provisioning check that fails with the given message
            // when the shell cannot resolve python.
            String label = "Verify python is installed and found";
            String failureMessage = "python not found - install python 3 and ensure python is on the PATH";
            String command = "type python";
            Current.provisioningBuilder().check(command, label, failureMessage);

            // manual.pem is rewritten from scratch each generation and readable only by its owner
            // and nvbgroup; a change to it triggers the complete command.
            baseDir.artifact("manual.pem")
                    .resetContent()
                    .readFrom(new ByteArrayInputStream(trustedPem.getBytes()))
                    .permissions("rw-r-----")
                    .group("nvbgroup")
                    .onFileChange(complete);
        }

        // Built in the PREPARE phase; it runs only through the trigger failure or through
        // truststore.pem changes, not through manual.pem.
        CommandInstruction prepare = Current.provisioningBuilder()
                .command("sudo /var/opt/keys/pki_prepare_truststore.sh " + LegacyKeyStoreGenerator.shellQuote(storeName), "Requesting truststore '" + storeName + "'")
                .phase(Phase.PREPARE);

        // Empty means either that no keystores are associated or that at least one of them has no
        // certificate yet; both cases fall back to the trust request.
        if (allTrustedCerts.isEmpty()) {
            // generate trust request to get certs from nevisAdmin 4
            LOG.info("incomplete certs for automatic trust store '{}' on host '{}' - trust request required.", storeName, host);
            String trustRequest = pki.createTrustRequest(storeName, keyStores);
            baseDir.artifact("trust.yml")
                    .resetContent()
                    .readFrom(new ByteArrayInputStream(trustRequest.getBytes()))
                    .phase(Phase.PREPARE);

            // The last script argument tells the trigger whether keystores exist: an empty list
            // passes "false", while one or more keystores pass "true".
            DeploymentTrigger trigger = Current.provisioningBuilder().trigger("Validate truststore '" + storeName + "'", LegacyTrustStoreGenerator.class.getResourceAsStream("pki_trigger_truststore.sh"), storeName, keyStores.isEmpty() ? "false" : "true");
            trigger.onFailure(prepare);
            trigger.onFailure(complete);
            // restart may be null, so it is attached only when given.
            if (restart != null) {
                trigger.onFailure(restart);
            }

        } else {
            LOG.info("found all certificates for trust store '{}' on host '{}'.", storeName, host);
            // The list is copied and then deduplicated by byte content, so two keystores sharing
            // the same certificate contribute it once.
            List<StoreContent> allCerts = new ArrayList<>(allTrustedCerts);

            List<StoreContent> uniqueCerts = removeDuplicateContent(allCerts);

            // Order in truststore.pem is the keystore certificates in keystore order, then the
            // manual PEM if present, then the internal CA last.
            List<InputStream> streams = uniqueCerts.stream().map(StoreContent::getInputStream).collect(Collectors.toList());
            if (trustedPem != null) {
                streams.add(new ByteArrayInputStream(trustedPem.getBytes()));
            }
            streams.add(pki.getInternalCA().getInputStream());

            // Attaches prepare, complete and restart as change handlers of truststore.pem.
            baseDir.artifact("truststore.pem")
                    .resetContent()
                    .readFrom(StreamHelper.concat(streams))
                    .permissions("rw-r-----")
                    .group("nvbgroup")
                    .onFileChange(prepare)
                    .onFileChange(complete)
                    .onFileChange(restart);

        }
    }

    /**
     * Returns every certificate of every keystore, or an empty list when keyStores is empty or
     * when any single keystore has no certificate. A keystore with several certificates logs a
     * warning, but all of them are kept. Example: keystore A with one cert and keystore B with
     * none give an empty list, even though A's cert was already collected.
     */
    private List<StoreContent> getKeyStoreCertsIfComplete(String storeName, Collection<? extends Store> keyStores) {
        List<StoreContent> result = new ArrayList<>();

        if (keyStores.isEmpty()) {
            LOG.info("no keystore associated with truststore '{}' - truststore may be incomplete (only nevisAdmin 4 CA will be added)", storeName);
            return result;
        }

        for (Store keyStore : keyStores) {
            LOG.info("truststore '{}' requires cert from keystore '{}' on host '{}'", storeName, keyStore.getName(), keyStore.getHost());
            List<StoreContent> keyStoreCerts = pki.getStoreContents(keyStore, StoreContentType.CERTIFICATE);
            if (keyStoreCerts.isEmpty()) {
                LOG.info("missing certs for keystore '{}' on host '{}' (normal on first deployment)", keyStore.getName(), keyStore.getHost());
                // A fresh empty list is returned, which drops what earlier keystores added to
                // result.
                return new ArrayList<>();
            }
            if (keyStoreCerts.size() > 1) {
                LOG.warn("found multiple certs for keystore '{}' on host '{}'", keyStore.getName(), keyStore.getHost());
            }
            result.addAll(keyStoreCerts);
        }
        return result;
    }

    /**
     * Remove duplicate content from a list of StoreContent objects.
     * Duplicate content is defined as StoreContent objects that have the same content.
     *
     * @param storeContents the list of StoreContent objects to remove duplicates from
     * @return a new list of StoreContent objects with duplicates removed
     */
    List<StoreContent> removeDuplicateContent(List<StoreContent> storeContents) {
        // Keeps the first occurrence and preserves order, scanning the kept list once per
        // candidate. For example, [A, B, A2] where A2 has A's bytes yields [A, B]. Arrays.equals
        // makes two null contents count as equal.
        List<StoreContent> result = new ArrayList<>();
        for (StoreContent candidate : storeContents) {
            if (result.stream().noneMatch(existing -> Arrays.equals(existing.getContent(), candidate.getContent()))) {
                result.add(candidate);
            }
        }
        return result;
    }

}
