/*
 * Opens the events data section. Each instance builds the same Signature.of(NODE) with no name
 * part, so all instances on an aggregator share one node, and custom fields are created beneath
 * it.
 */
package ch.nevis.admin.v4.plugin.nevisauth.generator.builder;

import ch.nevis.admin.v4.plugin.base.generation.generator.BaseBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;

public class EventsData extends BaseBuilder {
    public static final String NODE = "EventsData";
    private final Signature signature;

    public EventsData(RequirementsAggregator aggregator) {
        super(aggregator);
        this.signature = Signature.of(NODE);
    }

    public CustomField addCustomField(String name) {
        return new CustomField(aggregator, name, signature);
    }
}
