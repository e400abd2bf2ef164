/*
 * Collects engine-wide settings: each accessor opens a requirement builder at a fixed AuthEngine
 * path built with Signature.of, not tied to any instance name, so every AuthEngine on one
 * aggregator addresses the same keys. Callers receive the open RequirementBuilder and state the
 * constraint themselves; addClassPathEntry is the one method that applies the constraint itself.
 * inEventsData branches into the events data section with the same aggregator.
 */
package ch.nevis.admin.v4.plugin.nevisauth.generator.builder;

import ch.nevis.admin.v4.plugin.base.generation.generator.BaseBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;

public class AuthEngine extends BaseBuilder {
    public static final String NODE = "AuthEngine";
    private static final String CLASS_PATH = "classPath";
    private static final String PROPAGATE_SESSION = "propagateSession";
    private static final String DIFFERING_RESOURCE_STARTOVER = "differingResourceStartover";
    private static final String LANGUAGES = "literalDictionaryLanguages";
    private static final String HIDE = "hide";
    private static final String COMPAT_LEVEL = "compatLevel";
    private static final String INPUT_LANGUAGE_COOKIE = "inputLanguageCookie";

    public AuthEngine(RequirementsAggregator aggregator) {
        super(aggregator);
    }

    public RequirementBuilder addClassPathEntry(String entry) {
        // Every entry goes to the single classPath key through mustContain with ":" as its first
        // argument, so repeated calls target that one key rather than new ones.
        return withClassPath().mustContain(":", entry);
    }

    /**
     * Private: within this class only addClassPathEntry reaches the class path key.
     */
    private RequirementBuilder withClassPath() {
        return newRequirementBuilder(Signature.of(NODE, CLASS_PATH));
    }

    public RequirementBuilder withCompatLevel() {
        return newRequirementBuilder(Signature.of(NODE, COMPAT_LEVEL));
    }

    public RequirementBuilder withInputLanguageCookie() {
        return newRequirementBuilder(Signature.of(NODE, INPUT_LANGUAGE_COOKIE));
    }

    public RequirementBuilder withPropagateSession() {
        return newRequirementBuilder(Signature.of(NODE, PROPAGATE_SESSION));
    }

    public RequirementBuilder withDifferingResourceStartover() {
        return newRequirementBuilder(Signature.of(NODE, DIFFERING_RESOURCE_STARTOVER));
    }

    public RequirementBuilder withLiteralDictionaryLanguages() {
        return newRequirementBuilder(Signature.of(NODE, LANGUAGES));
    }

    public RequirementBuilder withHide() {
        return newRequirementBuilder(Signature.of(NODE, HIDE));
    }

    public EventsData inEventsData() {
        return new EventsData(aggregator);
    }
}
