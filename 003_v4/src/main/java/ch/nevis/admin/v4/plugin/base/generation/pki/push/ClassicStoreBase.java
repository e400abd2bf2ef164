/*
 * Shared base for the classic key and trust stores. It holds the PKI and crypto services, the
 * store name and the store password, and offers artifact writing, the keypass script and shell
 * quoting. Subclasses pass the password into the constructor and use generateKeypass and
 * shellQuote when building their artifacts.
 */
package ch.nevis.admin.v4.plugin.base.generation.pki.push;

import ch.nevis.admin.v4.core.api.pki.CryptoService;
import ch.nevis.admin.v4.core.api.pki.PKIProvisioningService;
import ch.nevis.admin.v4.core.api.provisioning.objects.Artifact;
import ch.nevis.admin.v4.core.api.provisioning.objects.CommandInstruction;
import ch.nevis.admin.v4.core.api.provisioning.objects.Directory;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import ch.nevis.admin.v4.core.api.util.StreamHelper;
import ch.nevis.admin.v4.plugin.base.generation.util.PluginRuntimeException;

import java.io.IOException;

public abstract class ClassicStoreBase {

    protected final PKIProvisioningService pki = ServiceProvider.get(PKIProvisioningService.class);
    protected final CryptoService cryptoService = ServiceProvider.get(CryptoService.class);
    protected final String storeName;
    protected final String password;

    protected ClassicStoreBase(String storeName, String password) {
        this.storeName = storeName;
        this.password = password;
    }

    /**
     * Wraps an IOException into a PluginRuntimeException naming the artifact, so a failed write
     * stops generation.
     */
    protected void write(Artifact artifact, String content) {
        try {
            StreamHelper.write(artifact.getOutputStream(), content);
        } catch (IOException e) {
            throw new PluginRuntimeException("failed to generate artifact: " + artifact.getName(), e);
        }
    }

    /**
     * keypass is an executable bash script that echoes the password inside single quotes; each
     * given instruction is attached as a change handler.
     */
    protected void generateKeypass(Directory baseDir, CommandInstruction... onFileChange) {
        Artifact keyPass = baseDir.artifact("keypass")
                .resetContent()
                .permissions("r-xr-x---");
        for (CommandInstruction instruction : onFileChange) {
            keyPass.onFileChange(instruction);
        }
        String keyPassCommand = "#!/bin/bash\necho '" + password + "'";
        write(keyPass, keyPassCommand);
    }

    /**
     * Wraps the value in single quotes and turns each embedded quote into '\''; for example, a'b
     * becomes 'a'\''b'.
     */
    protected static String shellQuote(String value) {
        return '\'' + value.replace("'", "'\\''") + '\'';
    }

}
