/*
 * Provisions key stores and trust stores as files on the deployment's primary host.
 * completeGeneration first installs the helper scripts. It then hands each KeyStore requirement,
 * with its CN and restart instruction, to one shared LegacyKeyStoreGenerator. Last, each
 * TrustStore requirement, with its associated key stores, trusted PEM and restart instruction,
 * goes to one shared LegacyTrustStoreGenerator. Both generators are created once per instance for
 * the same host.
 */
package ch.nevis.admin.v4.plugin.base.generation.pki.legacy;

import ch.nevis.admin.v4.core.api.annotation.Plugin;
import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.pki.Store;
import ch.nevis.admin.v4.core.api.provisioning.objects.CommandInstruction;
import ch.nevis.admin.v4.core.api.provisioning.objects.Directory;
import ch.nevis.admin.v4.core.api.provisioning.objects.Phase;
import ch.nevis.admin.v4.plugin.base.generation.generator.GenerationRequirement;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;
import ch.nevis.admin.v4.plugin.base.generation.pki.StoreGeneratorBase;
import ch.nevis.admin.v4.plugin.base.generation.pki.StoreStructure;
import ch.nevis.admin.v4.plugin.base.generation.pki.TrustStoreBuilder;
import ch.nevis.admin.v4.plugin.base.generation.util.DeploymentHosts;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * Generates store based on requirements using Linux file system.
 */
@Plugin("Legacy Store Generator")
public class LegacyStoreGenerator extends StoreGeneratorBase {

  /**
   * A single instance serves every key store of this pattern, so its store state is overwritten on
   * each generate call.
   */
  private final LegacyKeyStoreGenerator keyStoreGenerator;
  private final LegacyTrustStoreGenerator trustStoreGenerator;

  public LegacyStoreGenerator() {
    super(Current.generationContext().getDeployablePattern());

    final String host = DeploymentHosts.getCurrent().getPrimaryName();

    keyStoreGenerator = new LegacyKeyStoreGenerator(host);
    trustStoreGenerator = new LegacyTrustStoreGenerator(host);
  }

  @Override
  public void completeGeneration() {
    Directory baseDir = StoreStructure.getBaseDirectory();

    // Install utility scripts as needed
    installScript(baseDir, "pki_prepare_keystore.sh");
    // All helper scripts are installed before any store is handled, and the key store commands
    // from LegacyKeyStoreGenerator call the prepare and complete scripts among them.
    installScript(baseDir, "pki_prepare_truststore.sh");
    installScript(baseDir, "pki_check_pem_contains.py");
    installScript(baseDir, "pki_complete_keystore.sh");
    installScript(baseDir, "pki_complete_truststore.sh");

    // handle key store requirements
    for (Map.Entry<String, List<GenerationRequirement>> keyStoreSection : aggregator.groupRequirementsByKey(at("KeyStore")).entrySet()) {
      final String keyStoreName = keyStoreSection.getKey();
      final Signature signature = at("KeyStore", keyStoreName);
      final String cn = getCN(signature);
      final CommandInstruction restart = keyStores.get(keyStoreName).getRestartCommand();

      keyStoreGenerator.generate(keyStoreName, cn, restart);
    }

    // handle trust store requirements
    for (Map.Entry<String, List<GenerationRequirement>> trustStoreSection : aggregator.groupRequirementsByKey(at("TrustStore")).entrySet()) {
      final String trustStoreName = trustStoreSection.getKey();
      final Signature signature = at("TrustStore", trustStoreName);

      TrustStoreBuilder trustStore = trustStores.get(trustStoreName);
      List<Store> associatedKeyStores = trustStore.getKeyStores();
      final CommandInstruction restart = trustStore.getRestartCommand();

      // A missing trusted_pem is passed on as null.
      final String trustedPem = aggregator.stringValue(signature.at("trusted_pem")).orElse(null);

      trustStoreGenerator.generate(trustStoreName, associatedKeyStores, trustedPem, restart);
    }
  }


  /**
   * Copies the classpath resource with the same name from this class's package, writable only by
   * the owner, executable by owner and group, and with no access for others.
   */
  private static void installScript(Directory directory, String name) {
    InputStream is = LegacyStoreGenerator.class.getResourceAsStream(name);
    directory.artifact(name).resetContent()
        .readFrom(is)
        .phase(Phase.INSTALL)
        .permissions("rwxr-x---");
  }

}
