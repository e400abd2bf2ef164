/*
 * Declares truststore.pem for one truststore whose trust is uploaded by users rather than taken
 * from keystores. In deployment the file holds the internal CA, preceded by the user-provided
 * certificates when there are any. A change to the file reruns the complete command and, if given,
 * the restart command. Unlike auto mode it adds no prepare command, trust request or trigger.
 */
package ch.nevis.admin.v4.plugin.base.generation.pki.classic;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.generation.GenerationType;
import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.pki.StoreContent;
import ch.nevis.admin.v4.core.api.provisioning.objects.Artifact;
import ch.nevis.admin.v4.core.api.provisioning.objects.CommandInstruction;
import ch.nevis.admin.v4.core.api.provisioning.objects.Directory;
import ch.nevis.admin.v4.core.api.provisioning.objects.Phase;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import ch.nevis.admin.v4.core.api.util.StreamHelper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Generates structure for a truststore in external-trust mode (user-provided certificates).
 */
public class TrustStoreExternalGenerator extends TrustStoreGeneratorBase {

    private static final Logger LOG = ServiceProvider.get(LogService.class).getLogger(TrustStoreExternalGenerator.class);

    public TrustStoreExternalGenerator(String host) {
        super(host);
    }

    /**
     * Generate structure for truststore in external-trust mode with given name.
     *
     * @param storeName name of truststore
     * @param restart restart command, may be null
     */
    public void generate(String storeName, CommandInstruction restart) {

        final GenerationType generationType = Current.generationContext().getType();
        if (!GenerationType.DEPLOYMENT.equals(generationType)) {
            LOG.debug("generation type '{}' - skipped generation of truststore '{}' on host '{}'", new Object[] { generationType, storeName, host });
            return;
        }

        LOG.info("generating truststore '{}' on host '{}' with external trust (user-provided)", new Object[] { storeName, host });

        store.setName(storeName);
        pki.registerStore(store);

        // getUserProvidedCerts also sets the shared Store's name, to the same value set above.
        List<StoreContent> externalCerts = getUserProvidedCerts(storeName);
        CommandInstruction complete = Current.provisioningBuilder()
                .command("sudo /var/opt/keys/pki_complete_truststore.sh " + shellQuote(storeName),
                        "completing truststore '" + storeName + '\'')
                .phase(Phase.CONFIGURE);

        Directory trustStoreDir = ClassicGenerator.getTrustStoreDirectory(storeName);
        InputStream is;
        // With no uploads the file holds only the internal CA, so the truststore is still
        // deployed; only a warning is logged.
        if (externalCerts.isEmpty()) {
            LOG.warn("no certificates found - please upload certificate(s) for truststore '{}' on host '{}'", new Object[] { storeName, host });
            is = pki.getInternalCA().getInputStream();
        } else {
            // User certificates come first and the internal CA last; byte-identical duplicates are
            // dropped, so an uploaded copy of the internal CA is kept once, at its first position.
            List<StoreContent> certs = new ArrayList<>();
            certs.addAll(externalCerts);
            certs.add(pki.getInternalCA());
            certs = removeDuplicateContent(certs);
            is = StreamHelper.concat(certs.stream().map(StoreContent::getInputStream).collect(Collectors.toList()));
        }

        // Mode rw-r----- with group nvbgroup lets that group read the file and others not at all.
        Artifact truststore = trustStoreDir.artifact("truststore.pem")
                .resetContent()
                .readFrom(is)
                .permissions("rw-r-----")
                .group(DEFAULT_GROUP)
                .onFileChange(complete);
        if (restart != null) {
            truststore.onFileChange(restart);
        }

    }

    /**
     * Single-quote shell quoting; the name a'b yields 'a'\''b'.
     */
    private static String shellQuote(String value) {
        return '\'' + String.valueOf(value).replace("'", "'\\''") + '\'';
    }

}
