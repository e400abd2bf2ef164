/*
 * Requirements for a hosted file at parent/"HostFile"/name, created through
 * HostDirectory.addHostedFile. Construction suggests true for Accessible, and accessible() opens
 * that key for further requirements.
 */
package ch.nevis.admin.v4.plugin.nevisproxy.generator;

import ch.nevis.admin.v4.plugin.base.generation.generator.BaseBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;

import java.util.Objects;

public class HostFile extends BaseBuilder {

    static final String NODE = "HostFile";

    private static final String ACCESSIBLE = "Accessible";

    private Signature signature;

    HostFile(RequirementsAggregator aggregator, String name, Signature parent) {
        super(aggregator);
        Objects.requireNonNull(parent,"parent must not be null");
        Objects.requireNonNull(name,"name must not be null");
        this.signature = parent.at(NODE,name);
        // Makes the same suggestion HostDirectory makes, applied to every file as it is built.
        accessible().suggest(true);
    }

    public RequirementBuilder accessible() {
        return newRequirementBuilder(signature.at(ACCESSIBLE));
    }
}
