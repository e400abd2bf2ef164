/*
 * Plugin that generates all classic push stores for the current deployable pattern.
 * completeGeneration first builds every grouped keystore, then every grouped truststore. It then
 * installs the two v2 completion scripts that the stores' CONFIGURE commands call. Each store name
 * found among the requirements gets its own ClassicKeyStore or ClassicTrustStore, fed with values
 * from the store's signature and its restart command.
 */
package ch.nevis.admin.v4.plugin.base.generation.pki.push;

import ch.nevis.admin.v4.core.api.annotation.Plugin;
import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.pki.Store;
import ch.nevis.admin.v4.core.api.provisioning.objects.Artifact;
import ch.nevis.admin.v4.core.api.provisioning.objects.CommandInstruction;
import ch.nevis.admin.v4.core.api.provisioning.objects.Directory;
import ch.nevis.admin.v4.core.api.provisioning.objects.Phase;
import ch.nevis.admin.v4.plugin.base.generation.generator.GenerationRequirement;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;
import ch.nevis.admin.v4.plugin.base.generation.pki.StoreGeneratorBase;
import ch.nevis.admin.v4.plugin.base.generation.pki.StoreStructure;
import ch.nevis.admin.v4.plugin.base.generation.pki.TrustStoreBuilder;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

@Plugin("Classic Store Generator")
public class ClassicStoreGenerator extends StoreGeneratorBase {


    public ClassicStoreGenerator() {
        // The deployable pattern is read from the current generation context at construction time.
        super(Current.generationContext().getDeployablePattern());
    }

    public void completeGeneration() {
        generateKeyStores();
        generateTrustStores();

        Directory baseDir = StoreStructure.getBaseDirectory();
        // Both scripts are installed on every run, even when no store of that kind was grouped.
        installScript(baseDir, "pki_complete_keystore_v2.sh");
        installScript(baseDir, "pki_complete_truststore_v2.sh");
    }

    private void generateKeyStores() {
        String inventoryKey = Current.inventoryProvider().getInventoryKey();
        // The target host's primary name becomes the host part of the keystore cache key.
        String targetHost = Current.generationContext().getTargetHost().getPrimaryName();

        // One iteration runs per distinct keystore name grouped from the KeyStore requirements.
        for (Map.Entry<String, List<GenerationRequirement>> entry : aggregator.groupRequirementsByKey(at("KeyStore")).entrySet()) {

            String keyStoreName = entry.getKey();
            Signature signature = at("KeyStore", keyStoreName);
            String cn = getCN(signature);
            String friendlyName = getFriendlyName(signature);
            CommandInstruction restart = keyStores.get(keyStoreName).getRestartCommand();

            ClassicKeyStore builder = new ClassicKeyStore(inventoryKey, targetHost, keyStoreName);
            builder.generate(cn, friendlyName, restart);
        }
    }

    private void generateTrustStores() {
        for (Map.Entry<String, List<GenerationRequirement>> entry : aggregator.groupRequirementsByKey(at("TrustStore")).entrySet()) {

            String trustStoreName = entry.getKey();
            Signature signature = at("TrustStore", trustStoreName);
            TrustStoreBuilder trustStore = trustStores.get(trustStoreName);
            List<Store> associatedKeyStores = trustStore.getKeyStores();
            CommandInstruction restart = trustStore.getRestartCommand();
            // An absent trusted_pem becomes null, which makes ClassicTrustStore skip manual.pem.
            String trustedPem = aggregator.stringValue(signature.at("trusted_pem")).orElse(null);

            ClassicTrustStore builder = new ClassicTrustStore(trustStoreName);
            builder.generate(associatedKeyStores, trustedPem, restart);
        }
    }

    private static void installScript(Directory baseDirectory, String scriptName) {
        // The script is loaded as a resource relative to ClassicStoreBase and installed with owner
        // execute and group read-execute permissions.
        InputStream is = ClassicStoreBase.class.getResourceAsStream(scriptName);
        baseDirectory.artifact(scriptName)
                .resetContent()
                .readFrom(is)
                .phase(Phase.INSTALL)
                .permissions("rwxr-x---");
    }

}
