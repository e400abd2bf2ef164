/*
 * Declares the provisioning steps for one keystore on one host. It registers the store with the
 * PKI service and looks up its CSR, its own certificate and its CA certificates. It then adds a
 * prepare command, a complete command and a validation trigger that runs them, plus cert.pem and
 * ca-chain.pem when those contents exist. One Store object is reused and renamed by each generate
 * call, and hasCert and hasCA carry state from generate into forceRenew, so forceRenew is
 * meaningful only after generate has set them. Generation types other than DEPLOYMENT produce
 * nothing.
 */
package ch.nevis.admin.v4.plugin.base.generation.pki.classic;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.generation.GenerationType;
import ch.nevis.admin.v4.core.api.issue.IssueCode;
import ch.nevis.admin.v4.core.api.issue.IssueSeverity;
import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.pki.PKIProvisioningService;
import ch.nevis.admin.v4.core.api.pki.Store;
import ch.nevis.admin.v4.core.api.pki.StoreContent;
import ch.nevis.admin.v4.core.api.pki.StoreContentType;
import ch.nevis.admin.v4.core.api.pki.StoreType;
import ch.nevis.admin.v4.core.api.provisioning.objects.CommandInstruction;
import ch.nevis.admin.v4.core.api.provisioning.objects.Directory;
import ch.nevis.admin.v4.core.api.provisioning.objects.Phase;
import ch.nevis.admin.v4.core.api.provisioning.preparation.DeploymentTrigger;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;

import java.util.List;

/**
 * Generates structure for a keystore.
 */
public class KeyStoreGenerator {

    private static final Logger LOG = ServiceProvider.get(LogService.class).getLogger(KeyStoreGenerator.class);

    private static final String CERT_PEM = "cert.pem";
    private static final String CA_CHAIN_PEM = "ca-chain.pem";

    protected final PKIProvisioningService pki = ServiceProvider.get(PKIProvisioningService.class);

    /** Host where deployment should be executed. */
    private final String host;

    /**
     * Bound to host and inventory at construction; generate changes only its name, so calls must
     * not overlap.
     */
    protected Store store;

    /**
     * Set by generate from the current store's contents and read by forceRenew, as is hasCA below.
     */
    private boolean hasCert;

    private boolean hasCA;

    public KeyStoreGenerator(String host) {
        this.host = host;
        this.store = new Store(StoreType.KEYSTORE);
        this.store.setInventoryKey(Current.inventoryProvider().getInventoryKey());
        this.store.setHost(host);
    }

    /**
     * Generate structure for the keystore with the given name.
     *
     * @param storeName name of keystore
     * @param cn CN for certificate generation if required
     * @param enforceExternalSign whether external signing is enforced
     * @param restart restart command, may be null
     */
    public void generate(String storeName, String cn, boolean enforceExternalSign, CommandInstruction restart) {

        GenerationType generationType = Current.generationContext().getType();
        // Returns before the store is registered, so no files, commands or triggers are added.
        if (!GenerationType.DEPLOYMENT.equals(generationType)) {
            LOG.debug("generation type '{}' - skipped generation of keystore '{}' on host '{}'", new Object[] { generationType, storeName, host });
            return;
        }

        LOG.info("generating keystore '{}' on host '{}' (CN={}, forced external sign={})", new Object[] { storeName, host, cn, enforceExternalSign });

        store.setName(storeName);
        pki.registerStore(store);

        List<StoreContent> csrFiles = pki.getStoreContents(store, StoreContentType.CSR);
        boolean hasCSR = !csrFiles.isEmpty();

        List<StoreContent> ownCerts = pki.getStoreContents(store, StoreContentType.CERTIFICATE);
        hasCert = !ownCerts.isEmpty();

        // A CSR without a certificate means signing is pending: an ERROR issue is raised and no
        // directory, command or trigger is declared for this keystore.
        if (hasCSR && !hasCert) {
            Current.issueRegistry()
                    .addNewIssue(IssueSeverity.ERROR, IssueCode.PKI_INTERACTION_REQUIRED)
                    .detail("please upload certificate for keystore '{}' on host '{}' or delete the CSR", new Object[] { storeName, host });
            return;
        }

        List<StoreContent> caCerts = pki.getStoreContents(store, StoreContentType.CA_CERTIFICATE);
        hasCA = !caCerts.isEmpty();

        Directory keyStoreDir = ClassicGenerator.getKeyStoreDirectory(storeName);

        // Name and subject are shell-quoted; a CN of a'b becomes the single argument '/CN=a'\''b'.
        CommandInstruction prepare = Current.provisioningBuilder()
                .command("sudo /var/opt/keys/pki_prepare_keystore.sh " + shellQuote(storeName) + ' ' + shellQuote("/CN=" + cn),
                        "ensure private key and CSR for keystore '" + storeName + '\'')
                .phase(Phase.PREPARE);
        CommandInstruction complete = Current.provisioningBuilder()
                .command("sudo /var/opt/keys/pki_complete_keystore.sh " + shellQuote(storeName),
                        "completing keystore '" + storeName + '\'')
                .phase(Phase.CONFIGURE);

        // The trigger script gets the name, the CN and the forceRenew flag; prepare, complete and,
        // if given, restart are registered as its failure actions.
        DeploymentTrigger trigger = Current.provisioningBuilder()
                .trigger("validate keystore '" + storeName + '\'', ClassicGenerator.class.getResourceAsStream("pki_trigger_keystore.sh"),
                        new String[] { storeName, cn, forceRenew() });
        trigger.onFailure(prepare);
        trigger.onFailure(complete);
        if (restart != null) {
            trigger.onFailure(restart);
        }

        // Only the first certificate entry is written; a change to cert.pem reruns the complete
        // and restart commands.
        if (hasCert) {
            keyStoreDir.artifact(CERT_PEM)
                    .resetContent()
                    .readFrom(ownCerts.get(0).getInputStream())
                    .permissions("rw-r-----")
                    .onFileChange(complete)
                    .onFileChange(restart);
        }

        if (hasCA) {
            keyStoreDir.artifact(CA_CHAIN_PEM)
                    .resetContent()
                    .readFrom(caCerts.get(0).getInputStream())
                    .permissions("rw-r-----")
                    .onFileChange(complete)
                    .onFileChange(restart);
        }

    }

    /**
     * Wraps the value in single quotes and turns each ' into '\'' so the shell sees one literal
     * word; null becomes the quoted text null through String.valueOf.
     */
    private static String shellQuote(String value) {
        return '\'' + String.valueOf(value).replace("'", "'\\''") + '\'';
    }

    /**
     * Returns "true" when the certificate or the CA chain is missing, "false" when both exist; the
     * string goes straight into the trigger arguments.
     */
    private String forceRenew() {
        if (!hasCert) {
            LOG.info("missing certificate for keystore. forced renewal", new Object[] { });
            return "true";
        } else if (!hasCA) {
            LOG.info("missing CA for keystore. forced renewal", new Object[] { });
            return "true";
        } else {
            LOG.debug("normal trigger execution for keystore", new Object[] { });
            return "false";
        }
    }

}
