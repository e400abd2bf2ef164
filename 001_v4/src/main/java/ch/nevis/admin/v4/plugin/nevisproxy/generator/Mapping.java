/*
 * Builds the requirements for one servlet mapping within a parent Signature. Each with-method
 * creates a RequirementBuilder at a child of that signature, keyed by the ServletName, UrlPattern
 * or ExcludeUrlRegex constant, and pins it to the given value with mustBe. The builder is returned
 * so callers can chain further constraints onto it.
 */
package ch.nevis.admin.v4.plugin.nevisproxy.generator;

import ch.nevis.admin.v4.plugin.base.generation.generator.BaseBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;

import java.util.Objects;

public class Mapping extends BaseBuilder {

    static final String SERVLET_NAME = "ServletName";
    static final String URL_PATTERN = "UrlPattern";
    static final String EXCLUDE_URL_REGEX = "ExcludeUrlRegex";

    /**
     * Parent node; every requirement this mapping creates sits at one of its children.
     */
    protected Signature signature;
    protected String name;
    protected RequirementBuilder urlPatternBuilder;
    protected RequirementBuilder excludeUrlRegexBuilder;

    /**
     * Mapping is the terminal builder that contains Signature's leaf nodes
     */
    Mapping(RequirementsAggregator aggregator, String name, Signature parent) {
        super(aggregator);
        Objects.requireNonNull(name, "name must not be null");
        Objects.requireNonNull(parent, "parent must not be null");

        this.name = name;
        this.signature = parent;
    }

    RequirementBuilder withUrlPattern(String urlPattern) {
        this.urlPatternBuilder = newRequirementBuilder(this.signature.at(URL_PATTERN))
                .mustBe(urlPattern);

        return this.urlPatternBuilder;
    }

    /**
     * Creates a builder at the UrlPattern child and marks it with forceCancel. The builder is
     * returned but not kept in a field.
     */
    RequirementBuilder notPresent() {
        return newRequirementBuilder(this.signature.at(URL_PATTERN)).forceCancel();
    }

    /**
     * Creates the requirement at the ServletName child, stores it in urlPatternBuilder and returns
     * it.
     */
    RequirementBuilder withServletName(String servletName) {
        this.urlPatternBuilder = newRequirementBuilder(this.signature.at(SERVLET_NAME))
                .mustBe(servletName);

        return this.urlPatternBuilder;
    }

    public RequirementBuilder withExcludeUrlRegex(String excludeUrlRegex) {
        this.excludeUrlRegexBuilder = newRequirementBuilder(this.signature.at(EXCLUDE_URL_REGEX))
                .mustBe(excludeUrlRegex);

        return this.excludeUrlRegexBuilder;
    }
}
