package ch.nevis.admin.v4.plugin.base.generation.pki;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.inventory.Host;
import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.pattern.DeployablePattern;
import ch.nevis.admin.v4.core.api.pki.Store;
import ch.nevis.admin.v4.core.api.pki.StoreType;
import ch.nevis.admin.v4.core.api.project.ConfigurationProject;
import ch.nevis.admin.v4.core.api.provisioning.objects.CommandInstruction;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import ch.nevis.admin.v4.plugin.base.generation.generator.BaseBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;
import ch.nevis.admin.v4.plugin.base.generation.reports.StoreBean;
import ch.nevis.admin.v4.plugin.base.generation.util.DeploymentHosts;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * This builder produces a trust store. It keeps track of the key stores the truststore has to trust, provides the password getter
 * path and holds an optional restart command.
 */
public class TrustStoreBuilder extends BaseBuilder implements TrustStoreProvider {

    private static final Logger LOG = ServiceProvider.get(LogService.class).getLogger(TrustStoreBuilder.class);

    public static final String NODE = "TrustStore";
    private static final String NAME_SIG = "Name";
    public static final String TRUSTED_PEM = "trusted_pem";

    protected final String name;

    private final DefaultTrustStore trustStore;

    /**
     * Filled by trust(). getKeyStores() copies it into a new list, whose order is not defined
     * because this is a HashSet.
     */
    private final Set<Store> trustedStores = new HashSet<>();

    private CommandInstruction command;

    /**
     * Instantiates the trust store builder.
     *
     * @param owner                the owner of the truststore.
     * @param aggregator           the requirement aggregator for this builder.
     * @param trustStoreName       the name of the truststore.
     */
    public TrustStoreBuilder(DeployablePattern owner, RequirementsAggregator aggregator, String trustStoreName) {
        super(aggregator);
        Objects.requireNonNull(owner, "owner must not be null");
        Objects.requireNonNull(trustStoreName, "name must not be null");

        this.name = trustStoreName;
        this.trustStore = new DefaultTrustStore(owner, this.name);

        // Pins the Name node under this store's signature to the given trust store name.
        newRequirementBuilder(getSignature().at(NAME_SIG)).mustBe(trustStoreName);
    }

    @Override
    public boolean isAutomatic() {
        // Always automatic, so the factory registers an assigned builder of this type at its owner
        // on Kubernetes.
        return true;
    }

    protected Signature getSignature() {
        return Signature.of(NODE, name);
    }

    @Override
    public void trust(DeployablePattern keyStoreOwner, String keyStoreName, boolean signer) {
        Objects.requireNonNull(keyStoreOwner, "key store owner must not be null");
        Objects.requireNonNull(keyStoreName, "key store name must not be null");

        // The name is resolved through StoreName, so it carries the same Kubernetes prefix and
        // shared suffix rules used for key store names.
        keyStoreName = StoreName.getKeyStoreName(keyStoreOwner, keyStoreName, signer);

        final ConfigurationProject configurationProject = Current.configurationProject();
        final String ownerName = configurationProject.getPatternName(keyStoreOwner);

        LOG.debug("truststore '{}' has to trust keystore '{}' owned by pattern '{}'", name, keyStoreName, ownerName);

        // One keystore entry is added per other deployment host of the owner. With no hosts, a
        // warning is logged, nothing is trusted and no issue is recorded.
        final List<? extends Host> deploymentHosts = DeploymentHosts.getOther(keyStoreOwner, false);
        if (deploymentHosts == null || deploymentHosts.isEmpty()) {
            final String patternName = Current.configurationProject().getPatternName(keyStoreOwner);
            LOG.warn("Unable to determine deployment hosts for deployable pattern '{}'.", patternName);
            return;
        }
        for(Host keyStoreHost: deploymentHosts) {
            Store keystore = new Store(StoreType.KEYSTORE);
            // Each entry is identified by the current inventory key, the host's primary name and
            // the resolved key store name.
            keystore.setInventoryKey(Current.inventoryProvider().getInventoryKey());
            keystore.setHost(keyStoreHost.getPrimaryName());
            keystore.setName(keyStoreName);
            trustedStores.add(keystore);
        }
    }

    @Override
    public String getTrustStorePath(List<PKIFileFormat> supportedFormats) {
        return trustStore.getTrustStorePath(supportedFormats);
    }

    @Override
    public String getAutomaticStoreName() {
        return this.name;
    }

    /**
     * Gives back a collection of key stores where the created trust store has to trust.
     *
     * @return a collection of key stores where the trust store has to trust.
     */
    public List<Store> getKeyStores() {
        // Returns a copy, so changing the list does not affect the trusted stores.
        return new ArrayList<>(trustedStores);
    }

    @Override
    public void addRestartCommand(CommandInstruction command) {
        // Only one restart command is kept; a later call replaces an earlier one.
        this.command = command;
    }

    /**
     * Return the restart commandline instruction for this trust store.
     *
     * @return the restart command. Can be {@code null}.
     */
    public CommandInstruction getRestartCommand() {
        return command;
    }

    @Override
    public String getPasswordGetterPath() {
        return trustStore.getPasswordGetterPath();
    }

    /**
     * Requirement builder for whether the trust store trusts only certificates uploaded for it (external trust).
     *
     * @return a new requirement builder for {@code external}.
     */
    public RequirementBuilder external() {
        return newRequirementBuilder(getSignature().at(KeyStoreBuilder.EXTERNAL));
    }

    /**
     * Main requirement builder to trust a PEM file.
     *
     * @return a new requirement builder for {@code trusted_pem}.
     */
    public RequirementBuilder withPem() {
        return newRequirementBuilder(getSignature().at(TRUSTED_PEM));
    }

    @Override
    public void addDetails(StoreBean bean) {
        // Nothing to be done here.
    }

    @Override
    public boolean isRemoteStore() {
        return false;
    }
}
