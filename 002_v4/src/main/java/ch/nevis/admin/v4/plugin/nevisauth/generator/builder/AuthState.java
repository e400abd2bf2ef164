/*
 * Builds one authentication state node and its attributes. A state created through a Domain sits
 * under the domain's signature and is named domainName_sanitizedName, while the aggregator-only
 * constructor places it at the top level with just the sanitized name and no domain. Fluent
 * withX(value) methods pin an attribute and return this, and withX() hands back the open
 * RequirementBuilder. Child builders for responses, result conditions, properties and finishers
 * are created nested under the state's signature.
 */
package ch.nevis.admin.v4.plugin.nevisauth.generator.builder;

import ch.nevis.admin.v4.core.api.util.Utils;
import ch.nevis.admin.v4.plugin.base.generation.generator.BaseBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;
import ch.nevis.admin.v4.plugin.base.generation.generator.values.Value;
import ch.nevis.admin.v4.plugin.base.generation.generator.values.ValueFactory;

import java.util.Objects;

public class AuthState extends BaseBuilder implements PropertyParent {
    public static final String NODE = "AuthState";
    public static final String NAME = "Name";
    public static final String CLASS_NAME = "Clazz";
    public static final String FINAL = "Final";
    public static final String AUTH_LEVEL = "AuthLevel";
    public static final String RESUME_STATE = "ResumeState";
    public static final String CLASS_LOAD_STRATEGY = "ClassLoadStrategy";
    public static final String CLASS_PATH = "ClassPath";
    /**
     * Path of this state's node; every attribute and child builder is placed under it.
     */
    private Signature signature;
    /**
     * Set only by the Domain-based constructors; addResultCond reads it to scope the next state's
     * name.
     */
    private Domain domain;

    public AuthState(Domain domain, String name) {
        // Scopes the name to the domain: if the domain is named "Login" and Utils.sanitize returns
        // "Start", the state is named "Login_Start".
        this(domain, ValueFactory.mustBe(domain.getName() + "_" + Utils.sanitize(name)));
    }

    public AuthState(Domain domain, Value<?> name) {
        super(domain.getAggregator());
        Objects.requireNonNull(name, "name must not be null");
        this.domain = domain;
        // The node key is the name value's toString, while the Name attribute receives the Value
        // object itself, keeping whichever kind (plain or patch key) the caller built.
        this.signature = domain.getSignature().at(NODE, name.getValue().toString());
        newRequirementBuilder(signature.at(NAME))
                .value(name);
        // Final is only suggested as "false"; withFinal records a mustBe on the same path.
        newRequirementBuilder(signature.at(FINAL))
                .suggest("false");
    }

    /**
     * Aggregator-only form: the state sits at the top level rather than under a domain, and its
     * name is sanitized but not prefixed.
     */
    public AuthState(RequirementsAggregator aggregator,  String name) {
        super(aggregator);
        Objects.requireNonNull(name, "name must not be null");
        final String authStateName = Utils.sanitize(name);
        this.signature = Signature.of(NODE, authStateName);
        newRequirementBuilder(signature.at(NAME))
                .mustBe(authStateName);
        newRequirementBuilder(signature.at(FINAL))
                .suggest("false");
    }

    public AuthState withClass(String className) {
        newRequirementBuilder(signature.at(CLASS_NAME))
                .mustBe(className);
        return this;
    }

    public RequirementBuilder withClass() {
        return newRequirementBuilder(signature.at(CLASS_NAME));
    }

    public AuthState withFinal(Boolean finalValue) {
        newRequirementBuilder(signature.at(FINAL))
                .mustBe(finalValue);
        return this;
    }

    public RequirementBuilder withFinal() {
        return newRequirementBuilder(signature.at(FINAL));
    }

    public AuthState withAuthLevel(String authLevel) {
        newRequirementBuilder(signature.at(AUTH_LEVEL))
                .mustBe(authLevel);
        return this;
    }

    public RequirementBuilder withAuthLevel() {
        return newRequirementBuilder(signature.at(AUTH_LEVEL));
    }

    public AuthState withResumeState(Boolean resumeState) {
        newRequirementBuilder(signature.at(RESUME_STATE))
                .mustBe(resumeState);
        return this;
    }

    public RequirementBuilder withResumeState() {
        return newRequirementBuilder(signature.at(RESUME_STATE));
    }

    /**
     * Each call creates a Response nested under this state, keyed by the given value.
     */
    public Response withResponse(String value) {
        return new Response(aggregator, value, signature);
    }

    /**
     * Shorthand for an error response: adds an AUTH_ERROR response whose status argument is "403",
     * then returns this state for chaining.
     */
    public AuthState noGui(){
        final Response response = withResponse("AUTH_ERROR");
        response
                .addArg("ch.nevis.isiweb4.response.status")
                .withValue("403");
        return this;
    }

    /**
     * The null check on next runs before the name is wrapped; the overload checks it again.
     */
    public ResultCond addResultCond(String name, String next) {
        Objects.requireNonNull(next);
        return addResultCond(ValueFactory.mustBe(name), next);
    }

    /**
     * The next state's name is built as in the Domain constructor, so "Start" in domain "Login"
     * points to "Login_Start", matching a state made with addAuthState("Start"). The condition's
     * own name is not prefixed.
     */
    public ResultCond addResultCond(Value<String> name, String next) {
        Objects.requireNonNull(next);
        final String scopedAuthStateName = domain.getName() + "_" + Utils.sanitize(next);
        return new ResultCond(aggregator, name, signature).withNext(scopedAuthStateName);
    }

    @Override
    public Property addProperty(String name) {
        return new Property(aggregator, name, signature);
    }

    /**
     * Unlike addProperty, a null name is rejected here before the PropertyRef is built.
     */
    public PropertyRef addPropertyRef(String name) {
        Objects.requireNonNull(name);
        return new PropertyRef(aggregator, name, signature);
    }

    public AuthState withClassLoadStrategy(String value) {
        newRequirementBuilder(signature.at(CLASS_LOAD_STRATEGY))
                .mustBe(value);
        return this;
    }

    public RequirementBuilder withClassLoadStrategy() {
        return newRequirementBuilder(signature.at(CLASS_LOAD_STRATEGY));
    }

    public AuthState withClassPath(String value) {
        newRequirementBuilder(signature.at(CLASS_PATH))
                .mustBe(value);
        return this;
    }

    public RequirementBuilder withClassPath() {
        return newRequirementBuilder(signature.at(CLASS_PATH));
    }

    /**
     * The finisher is keyed "AUTH_DONE" under this state.
     */
    public Finisher asDoneFinisher() {
        return new Finisher(aggregator, "AUTH_DONE", signature);
    }
}
