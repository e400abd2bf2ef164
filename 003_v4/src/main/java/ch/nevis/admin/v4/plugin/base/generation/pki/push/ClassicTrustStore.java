/*
 * Produces the pushed truststore files for one named truststore: a keypass script, an optional
 * manual.pem with extra trusted certificates, and metadata.yml holding the trust request for the
 * associated keystores. Unlike the legacy generator, it never assembles certificates itself. Each
 * of these files triggers the v2 complete command and the restart command when it changes.
 */
package ch.nevis.admin.v4.plugin.base.generation.pki.push;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.pki.Store;
import ch.nevis.admin.v4.core.api.provisioning.objects.Artifact;
import ch.nevis.admin.v4.core.api.provisioning.objects.CommandInstruction;
import ch.nevis.admin.v4.core.api.provisioning.objects.Directory;
import ch.nevis.admin.v4.core.api.provisioning.objects.Phase;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import ch.nevis.admin.v4.plugin.base.generation.pki.StoreStructure;
import ch.nevis.admin.v4.plugin.base.generation.util.SHA256Helper;

import java.io.ByteArrayInputStream;
import java.util.List;

public class ClassicTrustStore extends ClassicStoreBase {

    private static final Logger LOG = ServiceProvider.get(LogService.class).getLogger(ClassicTrustStore.class);

    public ClassicTrustStore(String trustStoreName) {
        // The password is derived as in ClassicKeyStore, from the hash of the truststore name.
        super(trustStoreName, SHA256Helper.hash(trustStoreName));
    }

    public void generate(List<Store> keyStores, String trustedPem, CommandInstruction restart) {

        CommandInstruction complete = Current.provisioningBuilder()
                .command("sudo /var/opt/keys/pki_complete_truststore_v2.sh " + shellQuote(storeName), "Completing truststore '" + storeName + "'")
                .phase(Phase.CONFIGURE);

        Directory baseDir = StoreStructure.getTrustStoreDirectory(storeName);

        generateKeypass(baseDir, complete, restart);

        // manual.pem is written in the PREPARE phase, and only when extra PEM text is given.
        if (trustedPem != null) {
            LOG.debug("trust store '{}' has additional trusted certificates.", storeName);
            baseDir.artifact("manual.pem")
                    .resetContent()
                    .readFrom(new ByteArrayInputStream(trustedPem.getBytes()))
                    .phase(Phase.PREPARE)
                    .onFileChange(complete)
                    .onFileChange(restart);
        }

        // add trust request to get certs from nevisAdmin 4
        String trustRequest = pki.createTrustRequest(storeName, keyStores);
        // metadata.yml receives the trust request built from the associated keystores, with no
        // phase set here.
        baseDir.artifact("metadata.yml")
                .resetContent()
                .readFrom(new ByteArrayInputStream(trustRequest.getBytes()))
                .onFileChange(complete)
                .onFileChange(restart);
    }

}
