/*
 * Base for generators that hand out key store and trust store builders, one per sanitized name,
 * all writing into the generator's aggregator. Builders are created lazily on first request and
 * cached in the two maps, so every later request for an equivalent name gets the same builder.
 * Subclasses read back the aggregated cn and friendly name through the helper getters.
 */
package ch.nevis.admin.v4.plugin.base.generation.pki;

import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.pattern.DeployablePattern;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementAggregatingGenerator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;
import ch.nevis.admin.v4.plugin.base.generation.util.DeploymentHosts;
import ch.nevis.admin.v4.plugin.base.generation.util.KubernetesUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Key store / trust store specific requirements handling by default.
 */
public abstract class StoreGeneratorBase extends RequirementAggregatingGenerator {

    private static final Logger LOG = ServiceProvider.get(LogService.class).getLogger(StoreGeneratorBase.class);

    protected Map<String, KeyStoreBuilder> keyStores = new HashMap<>();
    protected Map<String, TrustStoreBuilder> trustStores = new HashMap<>();

    protected StoreGeneratorBase(DeployablePattern deployable) {
        super(deployable);
    }

    /**
     * The name is normalized first, so names that differ only in what namePreprocessing changes
     * share one builder. Only the first call creates the builder and suggests the current
     * deployment host's primary name as cn. Later calls return the cached builder and ignore their
     * owner argument.
     */
    public KeyStoreBuilder createKeyStore(DeployablePattern owner, String keyStoreName) {
        String keyStore = sanitizeName(keyStoreName);
        if (!keyStores.containsKey(keyStore)) {
            LOG.debug("creating new key store '{}'", keyStore);
            KeyStoreBuilder keyStoreBuilder = new KeyStoreBuilder(owner, aggregator, keyStore);
            String cn = DeploymentHosts.getCurrent().getPrimaryName();
            keyStoreBuilder.cn().suggest(cn);
            keyStores.put(keyStore, keyStoreBuilder);
        }
        return keyStores.get(keyStore);
    }

    /**
     * Creates builders lazily in the same way as for key stores, but without a cn suggestion.
     */
    public TrustStoreBuilder createTrustStore(DeployablePattern owner, String trustStoreName) {
        String trustStore = sanitizeName(trustStoreName);
        if (!trustStores.containsKey(trustStore)) {
            LOG.debug("creating new trust store '{}'", trustStore);
            TrustStoreBuilder trustStoreBuilder = new TrustStoreBuilder(owner, aggregator, trustStore);
            trustStores.put(trustStore, trustStoreBuilder);
        }
        return trustStores.get(trustStore);
    }

    public static String sanitizeName(String name) {
        return KubernetesUtil.namePreprocessing(name);
    }

    /**
     * @param trustStoreName the trust store
     * @return a hash of the trust store content, 0 if this generator imports no trust store content
     */
    public int getContentHashCode(String trustStoreName) {
        return 0;
    }

    /**
     * Returns null when no cn value was aggregated for the store signature.
     */
    protected String getCN(Signature keyStoreSig) {
        Optional<String> cnValue = aggregator.stringValue(keyStoreSig.at(KeyStoreBuilder.CN_SIG));
        return cnValue.orElse(null);
    }

    /**
     * Returns null when no friendly name was aggregated for the store signature.
     */
    protected String getFriendlyName(Signature keyStoreSig) {
        Optional<String> cnValue = aggregator.stringValue(keyStoreSig.at(KeyStoreBuilder.FRIENDLY_NAME));
        return cnValue.orElse(null);
    }
}
