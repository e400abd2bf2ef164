/*
 * Builds requirements for one filter at parent/"Filter"/name: class, library, init parameters,
 * servlet mappings, the dynamic flag and a purpose. It also creates FilterMapping builders that
 * share the same aggregator, so every mapping sits beneath this filter's signature. The overloads
 * build on each other: the plain addMapping or addServletNameMapping creates the mapping and sets
 * its URL pattern or servlet name. The phase variant then adds a filter phase, and the
 * three-argument addMapping adds a named filter.
 */
package ch.nevis.admin.v4.plugin.nevisproxy.generator;

import ch.nevis.admin.v4.plugin.base.generation.generator.BaseBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.InitParamHolder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;

import java.util.Objects;

public class Filter extends BaseBuilder implements InitParamHolder {

    public static final String DUMMY_NAME = "__Dummy_";
    public static final String DUMMY_CLASS = "__REPLACE_USING_GENERIC__";

    static final String NODE = "Filter";
    static final String CLASS = "Class";
    static final String LIB = "Lib";
    static final String INIT_PARAM = "InitParam";
    static final String MAPPING_ON_SERVLET = "MappingOnServlet";
    static final String DYNAMIC = "Dynamic";

    private String name;
    private Signature signature;

    Filter(RequirementsAggregator aggregator, String name, Signature parent) {
        super(aggregator);
        Objects.requireNonNull(parent,"parent must not be null");
        Objects.requireNonNull(name,"name must not be null");
        this.name = name;
        this.signature = parent.at(NODE,name);
    }

    public String getName() {
        return name;
    }

    public RequirementBuilder forceCancel() {
        // Applies to the filter's own signature rather than to a child key, so it targets the
        // whole filter node.
        return newRequirementBuilder(signature).forceCancel();
    }

    public RequirementBuilder withClass(String className) {
        Objects.requireNonNull(className);
        // mustBe pins the class name, whereas withDummyClass only suggests DUMMY_CLASS.
        return newRequirementBuilder(signature.at(CLASS)).mustBe(className);
    }

    // suggests a placeholder class name that is meant to be replaced later
    public RequirementBuilder withDummyClass() {
        return newRequirementBuilder(signature.at(CLASS)).suggest(DUMMY_CLASS);
    }

    public RequirementBuilder withLib(String libName) {
        Objects.requireNonNull(libName);
        return newRequirementBuilder(signature.at(LIB)).mustBe(libName);
    }

    @Override
    public RequirementBuilder addInitParam(String name) {
        return newRequirementBuilder(signature.at(INIT_PARAM, name));
    }

    public FilterMapping addMapping(String mapping) {
        FilterMapping filterMapping = new FilterMapping(aggregator, mapping, signature);
        filterMapping.withUrlPattern(mapping);
        return filterMapping;
    }

    public FilterMapping addServletNameMapping(String servlet) {
        FilterMapping filterMapping = new FilterMapping(aggregator, servlet, signature);
        filterMapping.withServletName(servlet);
        return filterMapping;
    }

    public FilterMapping addMapping(String mapping, FilterPhase phase) {
        FilterMapping filterMapping = addMapping(mapping);
        filterMapping.withFilterPhase(phase);
        return filterMapping;
    }

    public FilterMapping addServletNameMapping(String servlet, FilterPhase phase) {
        FilterMapping filterMapping = addServletNameMapping(servlet);
        filterMapping.withFilterPhase(phase);
        return filterMapping;
    }

    public FilterMapping addMapping(String mapping, FilterPhase phase, String otherFilterName) {
        // Only BEFORE and AFTER pass. Any other phase, ANY included, throws
        // IllegalArgumentException before any mapping requirement is created.
        if (FilterPhase.BEFORE != phase && FilterPhase.AFTER != phase) {
            throw new IllegalArgumentException("invalid parameter phase: " + phase);
        }
        FilterMapping filterMapping = addMapping(mapping, phase);
        filterMapping.withNamedFilter(otherFilterName);
        return filterMapping;
    }

    public RequirementBuilder addMappingOnServlet(String servletName) {
        // The servlet name serves both as the key under MappingOnServlet and as the required
        // value.
        return newRequirementBuilder(signature.at(MAPPING_ON_SERVLET, servletName)).mustBe(servletName);
    }

    public Filter setDynamic() {
        // Returns the filter rather than the requirement builder, so calls can be chained.
        newRequirementBuilder(signature.at(DYNAMIC)).mustBe(true);
        return this;
    }

    public Filter withPurpose(FilterPurpose purpose) {
        // Stored under the Purpose key that FilterPurposeValidator.getFilterPurpose reads back to
        // group filters into chains.
        newRequirementBuilder(signature.at(FilterPurposeValidator.PURPOSE)).mustBe(purpose);
        return this;
    }

    public RequirementBuilder removeMapping(String mapping) {
        // Builds the mapping at the same signature addMapping would use, sets no URL pattern, and
        // returns its notPresent requirement instead.
        FilterMapping filterMapping = new FilterMapping(aggregator, mapping, signature);
        return filterMapping.notPresent();
    }

}
