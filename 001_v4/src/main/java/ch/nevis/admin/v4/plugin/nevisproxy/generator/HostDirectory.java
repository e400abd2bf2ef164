/*
 * Requirements for a hosted directory at parent/"HostDir"/name, which can hold further directories
 * and files beneath its own signature. Each construction suggests true for Accessible.
 */
package ch.nevis.admin.v4.plugin.nevisproxy.generator;

import ch.nevis.admin.v4.plugin.base.generation.generator.BaseBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;

import java.util.Objects;

public class HostDirectory extends BaseBuilder {

    static final String NODE = "HostDir";

    private static final String ACCESSIBLE = "Accessible";

    private Signature signature;

    HostDirectory(RequirementsAggregator aggregator, String name, Signature parent) {
        super(aggregator);
        Objects.requireNonNull(parent,"parent must not be null");
        Objects.requireNonNull(name,"name must not be null");
        this.signature = parent.at(NODE,name);
        // Every directory gets this suggestion when built, nested ones from addHostedDirectory
        // included.
        accessible().suggest(true);
    }

    public RequirementBuilder accessible() {
        return newRequirementBuilder(signature.at(ACCESSIBLE));
    }

    public HostDirectory addHostedDirectory(String name) {
        // The child's signature is this one's plus "HostDir"/name, so nesting yields paths such as
        // HostDir/a/HostDir/b.
        return new HostDirectory(aggregator, name, signature);
    }

    public HostFile addHostedFile(String name) {
        return new HostFile(aggregator, name, signature);
    }
}
