package ch.nevis.admin.v4.plugin.nevisproxy.generator;

import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;

public class ServletMapping extends Mapping {
    public static final String NODE = "ServletMapping";


    ServletMapping(RequirementsAggregator aggregator, String urlPattern, Signature hostSignature) {
        super(aggregator, urlPattern, hostSignature);
        // Keys the mapping under ServletMapping/urlPattern on the host, so two mappings with the
        // same pattern share one node.
        signature = hostSignature.at(NODE, urlPattern);
    }

    /**
     * Adds the requirement which specifies servlet name for the mapping.
     */
    public RequirementBuilder withServlet() {
        return newRequirementBuilder(signature.at("ServletName"));
    }

    /**
     * Inserts the value, identified by the property key, to the URL pattern position.
     * <p>
     * This method should be called after, not before "with*" methods.
     */
    public ServletMapping fromProperty(String propertyKey) {
        // Until a with* method has set urlPatternBuilder there is nothing to insert the property
        // into, so this fails at once.
        if (urlPatternBuilder == null) {
            throw new IllegalStateException("with* methods must be called before fromProperty method");
        }

        urlPatternBuilder.fromProperty(propertyKey);
        return this;
    }
}
