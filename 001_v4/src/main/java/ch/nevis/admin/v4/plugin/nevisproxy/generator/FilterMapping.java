/*
 * Requirements for one filter mapping at parent/"FilterMapping"/name. It adds filter phase, named
 * filter, IP and excluded-IP keys to what Mapping provides. The phase and named-filter setters are
 * package-private and are reached through Filter's addMapping overloads.
 */
package ch.nevis.admin.v4.plugin.nevisproxy.generator;

import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;

public class FilterMapping extends Mapping {

    public static final String NODE = "FilterMapping";

    static final String FILTER_PHASE = "FilterPhase";
    static final String NAMED_FILTER = "NamedFilter";
    static final String IP = "Ip";
    static final String EXCLUDE_IP = "ExcludeIp";



    FilterMapping(RequirementsAggregator aggregator, String name, Signature parent) {
        super(aggregator, name, parent);
        // Reassigned after the super constructor so the mapping lives under the FilterMapping node
        // name.
        this.signature = parent.at(NODE,name);
    }

    RequirementBuilder withFilterPhase(FilterPhase filterPhase) {
        return newRequirementBuilder(signature.at(FILTER_PHASE)).mustBe(filterPhase);
    }

    RequirementBuilder withNamedFilter(String namedFilter) {
        return newRequirementBuilder(signature.at(NAMED_FILTER)).mustBe(namedFilter);
    }

    public RequirementBuilder withIP(String ip) {
        return newRequirementBuilder(signature.at(IP)).mustBe(ip);
    }

    public RequirementBuilder withExcludeIP(String ip) {
        return newRequirementBuilder(signature.at(EXCLUDE_IP)).mustBe(ip);
    }

    public FilterMapping fromProperty(String propertyKey) {
        // urlPatternBuilder stays null until a with* method has run, so calling fromProperty first
        // throws IllegalStateException.
        if (urlPatternBuilder == null) {
            throw new IllegalStateException("with* methods must be called before fromProperty method");
        }
        urlPatternBuilder.fromProperty(propertyKey);
        return this;
    }

    public RequirementBuilder forceCancel() {
        return newRequirementBuilder(signature).forceCancel();
    }
}
