package ch.nevis.admin.v4.plugin.base.generation.pki;

import ch.nevis.admin.v4.core.api.pattern.DeployablePattern;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;

/**
 * Trust store builder backed by its own, otherwise unused requirements aggregator.
 */
class DummyTrustStoreBuilder extends TrustStoreBuilder {

    /**
     * Each instance gets a fresh aggregator, so its requirements stay apart from any generator's
     * aggregator.
     */
    DummyTrustStoreBuilder(DeployablePattern owner, String name) {
        super(owner, new RequirementsAggregator(), name);
    }
}
