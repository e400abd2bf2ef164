/*
 * Provisions one key store on a host through shell scripts, based on the certificates and CSRs the
 * PKI service holds for it. generate runs only for deployment generation: it registers the store,
 * stops with an error issue when a CSR exists without a certificate, and otherwise sets up a
 * validation trigger whose failure runs the prepare script, the complete script and the optional
 * restart. It also writes the stored certificate and the internal CA chain as files, and a change
 * to either re-runs those steps. The store object and hasCert are shared across calls and are set
 * inside generate before forceRenew reads them.
 */
package ch.nevis.admin.v4.plugin.base.generation.pki.legacy;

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
import ch.nevis.admin.v4.plugin.base.generation.pki.StoreStructure;

import java.util.List;

/** Generates Key Store on a single host for the use of monolithic components */
public class LegacyKeyStoreGenerator {

  private static final Logger LOG = ServiceProvider.get(LogService.class).getLogger(LegacyKeyStoreGenerator.class);
  private static final String CERT_PEM = "cert.pem";
  private static final String CA_CHAIN_PEM = "ca-chain.pem";

  protected final PKIProvisioningService pki = ServiceProvider.get(PKIProvisioningService.class);

  private final String host;

  /**
   * One Store instance is reused, and each generate call renames it before registering it.
   */
  protected Store store;
  private boolean hasCert;

  LegacyKeyStoreGenerator(String host) {
    this.host = host;
    store = new Store(StoreType.KEYSTORE);
    store.setInventoryKey(Current.inventoryProvider().getInventoryKey());
    store.setHost(host);
  }

  /**
   * Generate key store
   *
   * @param storeName name of store
   * @param cn subject dn of cert: CN=&lt;cn&gt;
   * @param restart instruction to restart service if cert or CA changes
   */
  public void generate(String storeName, String cn, CommandInstruction restart) {

    GenerationType generationType = Current.generationContext().getType();
    // For any other generation type, nothing is registered or written.
    if (GenerationType.DEPLOYMENT != generationType) {
      LOG.debug("generation type '{}' - skipped generation of keystore '{}' on host '{}'", generationType, storeName, host);
      return;
    }

    LOG.info("generating automatic key store '{}' on host '{}' (CN={})", storeName, host, cn);
    store.setName(storeName);

    // Registration comes before the content lookups, which query by this store.
    pki.registerStore(store);

    List<StoreContent> csrFiles = pki.getStoreContents(store, StoreContentType.CSR);
    boolean hasCSR = !csrFiles.isEmpty();
    List<StoreContent> ownCerts = pki.getStoreContents(store, StoreContentType.CERTIFICATE);
    this.hasCert = !ownCerts.isEmpty();
    // With a CSR but no certificate, no scripts or files are emitted for this store until a
    // certificate is uploaded or the CSR is deleted.
    if (hasCSR && !hasCert) {
      Current.issueRegistry().addNewIssue(IssueSeverity.ERROR, IssueCode.PKI_INTERACTION_REQUIRED)
          .detail("please upload certificate for keystore '{}' on host '{}' or delete the CSR", storeName, host);
      return;
    }

    // script to generate csr (prepare)
    Directory keyStoreDir = StoreStructure.getKeyStoreDirectory(storeName);
    // single quotes in the CN are escaped for the shell
    String quotedCn = String.valueOf(cn).replace("'", "'\"'\"'");
    // The CN is embedded with its single quotes escaped, e.g. CN O'Brien yields the argument
    // '/CN=O'"'"'Brien'.
    CommandInstruction prepare = Current.provisioningBuilder()
        .command("sudo /var/opt/keys/pki_prepare_keystore.sh " + shellQuote(storeName) + " '/CN=" + quotedCn + "'",
            "Ensure private key and CSR for keystore '" + storeName + "'")
        .phase(Phase.PREPARE);

    // script to complete cert (renew)
    CommandInstruction complete = Current.provisioningBuilder()
        .command("sudo /var/opt/keys/pki_complete_keystore.sh " + shellQuote(storeName), "Completing keystore '" + storeName + "'")
        .phase(Phase.CONFIGURE);

    // Trigger for ca / cert changes
    DeploymentTrigger trigger = Current.provisioningBuilder().trigger("Validate keystore '" + storeName + "'",
        LegacyKeyStoreGenerator.class.getResourceAsStream("pki_trigger_keystore.sh"), new String[] {storeName, cn, forceRenew()});
    // script to prepare the csr as needed
    trigger.onFailure(prepare);
    // script to complete the keystore
    trigger.onFailure(complete);

    // The restart instruction is optional and is added to the trigger only when given.
    if (restart != null) {
      trigger.onFailure(restart);
    }

    if (hasCert) {
      // Only the first stored certificate is written, and a change to it re-runs completion and
      // the restart.
      keyStoreDir.artifact(CERT_PEM).resetContent()
          .readFrom(ownCerts.get(0).getInputStream())
          .permissions("rw-r-----")
          .onFileChange(complete).onFileChange(restart);
    }

    // copy CA chain in there
    keyStoreDir.artifact(CA_CHAIN_PEM).resetContent()
        .readFrom(pki.getInternalCA().getInputStream())
        .permissions("rw-r-----")
        .onFileChange(prepare)
        .onFileChange(complete)
        .onFileChange(restart);
  }

  /**
   * Wraps the value in single quotes and replaces each embedded quote with '"'"', e.g. ab'c
   * becomes 'ab'"'"'c'; a null value becomes 'null'.
   */
  static String shellQuote(String value) {
    return "'" + String.valueOf(value).replace("'", "'\"'\"'") + "'";
  }

  /**
   * Must run after generate has set hasCert; without a certificate it passes "true" so the trigger
   * script forces renewal.
   */
  private String forceRenew() {
    if (!hasCert) {
      LOG.info("missing certificate for keystore. forced renewal");
      return "true";
    }
    LOG.debug("normal trigger execution for keystore");
    return "false";
  }
}
