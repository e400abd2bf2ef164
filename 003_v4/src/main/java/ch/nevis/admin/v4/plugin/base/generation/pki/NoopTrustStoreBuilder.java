/*
 * A trust store builder that writes its requirements to a new private aggregator, not one shared
 * with a generator.
 */
package ch.nevis.admin.v4.plugin.base.generation.pki;

import ch.nevis.admin.v4.core.api.pattern.DeployablePattern;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;

/**
 * Internal class when trust store is not present
 */
class NoopTrustStoreBuilder extends TrustStoreBuilder {

    NoopTrustStoreBuilder(DeployablePattern owner, String name) {
        super(owner, new RequirementsAggregator(), name);
    }
}
