/*
 * Collects requirements for one automatically managed key store and answers path questions about
 * it. Requirement builders for cn, usage, friendly name and SANs write into the shared aggregator
 * under a signature made from the KeyStore node and the store name; StoreGeneratorBase later reads
 * cn and friendly name back from that signature. File paths come from a DefaultKeyStore under
 * /var/opt/keys/own, with a .pem postfix for the private key. The store reports itself as
 * automatic and not remote.
 */
package ch.nevis.admin.v4.plugin.base.generation.pki;

import ch.nevis.admin.v4.core.api.pattern.DeployablePattern;
import ch.nevis.admin.v4.core.api.provisioning.objects.CommandInstruction;
import ch.nevis.admin.v4.plugin.base.generation.generator.BaseBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;
import ch.nevis.admin.v4.plugin.base.generation.reports.StoreBean;

import java.util.List;
import java.util.Objects;

public class KeyStoreBuilder extends BaseBuilder implements KeyStoreProvider {

    public static final String NODE = "KeyStore";
    public static final String FRIENDLY_NAME = "friendlyName";
    public static final String CN_SIG = "cn";
    public static final String USAGE_SIG = "usage";
    public static final String EXTERNAL = "external";
    protected final String name;
    private final DefaultKeyStore keyStore;
    private CommandInstruction command;

    /**
     * Owner and name are required: null throws NullPointerException before the name or file layout
     * is set.
     */
    public KeyStoreBuilder(DeployablePattern owner, RequirementsAggregator aggregator, String keyStoreName) {
        super(aggregator);
        Objects.requireNonNull(owner, "owner must not be null");
        Objects.requireNonNull(keyStoreName, "name must not be null");
        this.name = keyStoreName;

        this.keyStore = new DefaultKeyStore(owner, name, ".pem");
    }

    @Override
    public boolean isAutomatic() {
        return true;
    }

    protected Signature getSignature() {
        return Signature.of(NODE, name);
    }

    /**
     * Each call returns a new requirement builder addressing the same cn signature.
     */
    public RequirementBuilder cn() {
        return newRequirementBuilder(getSignature().at(CN_SIG));
    }

    public RequirementBuilder usage() {
        return newRequirementBuilder(getSignature().at(USAGE_SIG));
    }

    /**
     * Each value gets its own SAN node below this store's signature, with type dns suggested by
     * default.
     */
    public SAN addSAN(String value) {
        return new SAN(aggregator, value, getSignature());
    }

    public RequirementBuilder friendlyName() {
        return newRequirementBuilder(getSignature().at(FRIENDLY_NAME));
    }

    /**
     * Holds a single command, so a later call replaces the earlier one.
     */
    @Override
    public void addRestartCommand(CommandInstruction command) {
        this.command = command;
    }

    public CommandInstruction getRestartCommand() {
        return command;
    }

    @Override
    public String getKeyStorePath(List<KeyStoreFileContent> keyStoreFileContents, List<PKIFileFormat> supportedFormats) {
        return keyStore.getKeyStorePath(keyStoreFileContents, supportedFormats);
    }

    @Override
    public String getPasswordGetterPath() {
        return keyStore.getPasswordGetterPath();
    }

    @Override
    public String getAutomaticStoreName() {
        return name;
    }

    @Override
    public void addDetails(StoreBean storeBean) {
        // currently, no more details to add
    }

    @Override
    public boolean isRemoteStore() {
        return false;
    }
}
