/*
 * Plans the PKI files for one target host. It installs four helper shell scripts under
 * /var/opt/keys, then walks the keystore and truststore requirements, which the base class's
 * aggregator groups by store name. Each keystore goes to KeyStoreGenerator; each truststore goes
 * to the external or auto truststore generator. The constructor fixes the host for all three
 * generators, and those generators call back into the static directory helpers here to place their
 * files under own/<name> or trust/<name>.
 */
package ch.nevis.admin.v4.plugin.base.generation.pki.classic;

import ch.nevis.admin.v4.core.api.annotation.Plugin;
import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.pki.Store;
import ch.nevis.admin.v4.core.api.provisioning.objects.Artifact;
import ch.nevis.admin.v4.core.api.provisioning.objects.CommandInstruction;
import ch.nevis.admin.v4.core.api.provisioning.objects.Directory;
import ch.nevis.admin.v4.core.api.provisioning.objects.Phase;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import ch.nevis.admin.v4.plugin.base.generation.generator.GenerationRequirement;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;
import ch.nevis.admin.v4.plugin.base.generation.pki.PKIGeneratorBase;
import ch.nevis.admin.v4.plugin.base.generation.pki.TrustStoreBuilder;

import java.io.InputStream;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

/**
 * PKI generation of keystores and truststores for the target host.
 */
@Plugin("Classic PKI Generator")
public class ClassicGenerator extends PKIGeneratorBase {

    private static final Logger LOG = ServiceProvider.get(LogService.class).getLogger(ClassicGenerator.class);

    /**
     * Owner, group and mode for /var/opt/keys, reapplied to its own and trust subdirectories;
     * rwxr-xr-x lets any local user traverse and list them.
     */
    private static final String OWNER = "root";
    private static final String GROUP = "nvbgroup";
    private static final String DIR_PERMISSIONS = "rwxr-xr-x";

    protected KeyStoreGenerator keyStoreGenerator;
    protected TrustStoreAutoGenerator trustStoreAutoGenerator;
    protected TrustStoreExternalGenerator trustStoreExternalGenerator;

    public ClassicGenerator() {
        super(Current.generationContext().getDeployablePattern());

        String host = Current.generationContext().getTargetHost().getPrimaryName();
        keyStoreGenerator = new KeyStoreGenerator(host);
        trustStoreAutoGenerator = new TrustStoreAutoGenerator(host);
        trustStoreExternalGenerator = new TrustStoreExternalGenerator(host);
    }

    /**
     * Each call asks the provisioning builder for the path again and reapplies owner, group and
     * mode, so callers need not hold on to a Directory.
     */
    private static Directory getBaseDirectory() {
        Directory baseDir = Current.provisioningBuilder().directory(Paths.get("/var/opt/keys"));
        baseDir
                .owner(OWNER)
                .group(GROUP)
                .permissions(DIR_PERMISSIONS);
        return baseDir;
    }

    /**
     * Keystore files go to /var/opt/keys/own/<sanitized name>, with deleteUnknownFiles turned off
     * at both levels and the store directory in the PREPARE phase, the phase of
     * KeyStoreGenerator's prepare command.
     */
    public static Directory getKeyStoreDirectory(String keyStoreName) {
        Directory baseDir = getBaseDirectory().directory("own");
        baseDir.group(GROUP)
                .permissions(DIR_PERMISSIONS)
                .deleteUnknownFiles(false);
        Directory keyStoreDir = baseDir.directory(sanitizeName(keyStoreName));
        keyStoreDir
                .deleteUnknownFiles(false)
                .phase(Phase.PREPARE);
        return keyStoreDir;
    }

    /**
     * Truststore counterpart of getKeyStoreDirectory, rooted at /var/opt/keys/trust, where
     * truststore.pem or trust.yml is written.
     */
    public static Directory getTrustStoreDirectory(String trustStoreName) {
        Directory baseDir = getBaseDirectory().directory("trust");
        baseDir.group(GROUP)
                .permissions(DIR_PERMISSIONS)
                .deleteUnknownFiles(false);
        Directory trustStoreDir = baseDir.directory(sanitizeName(trustStoreName));
        trustStoreDir
                .deleteUnknownFiles(false)
                .phase(Phase.PREPARE);
        return trustStoreDir;
    }

    public void completeGeneration() {

        // The sudo commands and triggers added by the generators call these scripts by their paths
        // under /var/opt/keys.
        Directory baseDir = getBaseDirectory();
        installScript(baseDir, "pki_prepare_keystore.sh");
        installScript(baseDir, "pki_prepare_truststore.sh");
        installScript(baseDir, "pki_complete_keystore.sh");
        installScript(baseDir, "pki_complete_truststore.sh");

        // only allow external sign if enabled for host
        String host = Current.generationContext().getTargetHost().getPrimaryName();
        boolean externalSignEnforced = isExternalSignEnforced(host);

        LOG.trace("generating keystores", new Object[] { });
        for (Map.Entry<String, List<GenerationRequirement>> entry: aggregator.groupRequirementsByKey(at("KeyStore")).entrySet() ) {

            String keyStoreName = entry.getKey();
            Signature signature = at("KeyStore", keyStoreName);

            String cn = getCN(signature);
            // External signing is passed as true only when the signature recommends it and the
            // host enforces it; either one alone yields false.
            boolean externalSignRecommended = isExternalSignRecommended(signature);

            CommandInstruction restart = keyStores.get(keyStoreName).getRestartCommand();

            keyStoreGenerator.generate(keyStoreName, cn, externalSignRecommended && externalSignEnforced, restart);
        }

        LOG.trace("generating truststores", new Object[] { });
        for (Map.Entry<String, List<GenerationRequirement>> entry: aggregator.groupRequirementsByKey(at("TrustStore")).entrySet() ) {

            String trustStoreName = entry.getKey();
            Signature signature = at("TrustStore", trustStoreName);

            // isExternalTrust picks the mode: external mode builds truststore.pem from user
            // uploads and the internal CA, auto mode from the associated keystores' certificates.
            boolean externalTrust = isExternalTrust(signature);

            TrustStoreBuilder trustStore = trustStores.get(trustStoreName);
            List<Store> associatedKeyStores = trustStore.getKeyStores();

            CommandInstruction restart = trustStore.getRestartCommand();

            if (externalTrust) {
                trustStoreExternalGenerator.generate(trustStoreName, restart);
            } else {
                trustStoreAutoGenerator.generate(trustStoreName, associatedKeyStores, restart);
            }
        }

    }

    /**
     * Copies a classpath resource stored beside ClassicGenerator into an INSTALL-phase artifact
     * with mode r-x------, so only the owner can read and run it; commands invoke it through sudo.
     */
    private static void installScript(Directory directory, String name) {
        InputStream is = ClassicGenerator.class.getResourceAsStream(name);
        Artifact artifact = directory.artifact(name);
        artifact
                .resetContent()
                .readFrom(is)
                .phase(Phase.INSTALL)
                .permissions("r-x------");
    }

}
