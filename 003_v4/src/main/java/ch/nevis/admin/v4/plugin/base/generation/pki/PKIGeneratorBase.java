package ch.nevis.admin.v4.plugin.base.generation.pki;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.inventory.Variable;
import ch.nevis.admin.v4.core.api.inventory.VariableResolver;
import ch.nevis.admin.v4.core.api.issue.IssueCode;
import ch.nevis.admin.v4.core.api.issue.IssueSeverity;
import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.node.Node;
import ch.nevis.admin.v4.core.api.pattern.DeployablePattern;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementAggregatingGenerator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;
import ch.nevis.admin.v4.plugin.base.generation.util.KubernetesUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Base for generators that collect the key store and trust store requirements of patterns.
 */
public abstract class PKIGeneratorBase extends RequirementAggregatingGenerator {

    private static final Logger LOG = ServiceProvider.get(LogService.class).getLogger(PKIGeneratorBase.class);

    // Key: Name of Key Store
    protected Map<String, KeyStoreBuilder> keyStores = new HashMap<>();
    // Key: Name of Trust Store
    protected Map<String, TrustStoreBuilder> trustStores = new HashMap<>();

    public PKIGeneratorBase(DeployablePattern deployablePattern) {
        super(deployablePattern);
    }

    /**
     * Create a keystore with the given name, or get the existing one with that name.
     *
     * @param keyStoreName the name to create the keystore.
     * @return the keystore builder with the default common name suggested.
     */
    public KeyStoreBuilder createKeyStore(DeployablePattern owner, String keyStoreName) {
        // Initialization and name preprocessing; on Kubernetes the name is prefixed as trust() expects it:
        String name = sanitizeName(StoreName.createStoreName(keyStoreName));

        // Names are sanitized first, so raw names that sanitize alike share one builder. The owner
        // from the first call is kept for issue attribution, and later owners are ignored.
        if (!this.keyStores.containsKey(name)) {
            LOG.debug("creating new Key Store '{}'", name);
            KeyStoreBuilder keyStore = new KeyStoreBuilder(owner, aggregator, name);
            // Suggestion for common name is the host name.
            String cn = Current.generationContext().getTargetHost().getPrimaryName();
            keyStore.cn().suggest(cn);
            this.keyStores.put(name, keyStore);
        }
        return keyStores.get(name);
    }

    /**
     * Create a truststore with the given name, or get the existing one with that name.
     *
     * @param trustStoreName the name to create the truststore.
     * @return the truststore builder.
     */
    public TrustStoreBuilder createTrustStore(DeployablePattern owner, String trustStoreName) {
        String name = sanitizeName(trustStoreName);

        if (!this.trustStores.containsKey(name)) {
            LOG.debug("creating new Trust Store '{}'", name);
            TrustStoreBuilder trustStore = new TrustStoreBuilder(owner, aggregator, name);
            // Without this suggestion isExternalTrust would default to true.
            trustStore.external().suggest(false);
            this.trustStores.put(name, trustStore);
        }

        return trustStores.get(name);
    }

    /**
     * @param keyStoreSig Signature for external spec of key store.
     * @return true if sign should be external.
     */
    protected Boolean isExternalSignRecommended(Signature keyStoreSig) {
        Optional<Boolean> optionalValue = aggregator.value(keyStoreSig.at(KeyStoreBuilder.EXTERNAL), Boolean.class);
        // Key stores default to internal signing when no value is aggregated.
        return optionalValue.orElse(false);
    }

    /**
     * Calculates an equivalent valid k8s name.
     *
     * @param name the name to be sanitized
     * @return the sanitized name
     */
    public static String sanitizeName(String name) {
        return KubernetesUtil.namePreprocessing(name);
    }

    /**
     * @param keyStoreSig Signature for common name of key store.
     * @return the CN for a key store or null if it is not set
     */
    protected String getCN(Signature keyStoreSig) {
        // Absent values are turned into null for callers.
        Optional<String> cn = aggregator.stringValue(keyStoreSig.at(KeyStoreBuilder.CN_SIG));
        if (cn.isPresent()) {
            return cn.get();
        }
        return null;
    }

    /**
     * @param host to check for enforceExternalSign inventory variable
     * @return whether external sign is enforced according to the <code>__enforce-external-sign</code> inventory
     * variable in the inventory of the given host
     */
    protected static boolean isExternalSignEnforced(String host) {
        VariableResolver inventory = Current.inventoryProvider().getVariableResolver();
        // If no resolver is available, external signing is treated as not enforced.
        if (inventory == null) {
            return false;
        }

        Optional<Variable> enforceExternalSign = inventory.resolveVariable(host, "__enforce-external-sign");
        if (!enforceExternalSign.isPresent()) {
            return false;
        }

        Node value = enforceExternalSign.get().getValue();
        // Non-scalar values and any scalar other than exactly "true" or "false" register an error
        // and count as not enforced. For example, "TRUE" or "yes" is rejected, although
        // Boolean.parseBoolean would accept "TRUE".
        if (!value.isScalar()) {
            Current.issueRegistry().addNewIssue(IssueSeverity.ERROR, IssueCode.PKI_UNEXPECTED_ERROR).detail(
                "inventory variable __enforce-external-sign must be a boolean");
            return false;
        }

        String scalar = value.asScalar();
        if (!"true".equals(scalar) && !"false".equals(scalar)) {
            Current.issueRegistry().addNewIssue(IssueSeverity.ERROR, IssueCode.PKI_UNEXPECTED_ERROR).detail(
                "inventory variable __enforce-external-sign must be a boolean");
            return false;
        }
        // Here scalar is exactly "true" or "false".
        return Boolean.parseBoolean(scalar);
    }

    /**
     * @param trustStoreSig Signature for external spec of trust store.
     * @return true if the trust store is external.
     */
    protected Boolean isExternalTrust(Signature trustStoreSig) {
        // if nothing is specified then default to external, i.e., signed by an external CA.
        Optional<Boolean> optionalValue = aggregator.value(trustStoreSig.at(KeyStoreBuilder.EXTERNAL), Boolean.class);
        // This is the opposite of the key store default. Because createTrustStore suggests false,
        // true applies only when no value is aggregated at this signature.
        return optionalValue.orElse(true);
    }

}
