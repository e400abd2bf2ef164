package ch.nevis.admin.v4.plugin.base.generation.pki;

import ch.nevis.admin.v4.core.api.pattern.DeployablePattern;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;

/**
 * Key store builder backed by its own, otherwise unused requirements aggregator.
 */
class DummyKeyStoreBuilder extends KeyStoreBuilder {

    /**
     * Each instance gets a fresh aggregator, so its requirements stay apart from any generator's
     * aggregator.
     */
    DummyKeyStoreBuilder(DeployablePattern owner, String name) {
        super(owner, new RequirementsAggregator(), name);
    }
}
