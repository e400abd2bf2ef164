/*
 * Describes one entry point of a domain. The node key combines the method with an optional
 * selector, and withState links the entry to a state name scoped by the domain.
 */
package ch.nevis.admin.v4.plugin.nevisauth.generator.builder;

import ch.nevis.admin.v4.plugin.base.generation.generator.BaseBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;

import java.util.Objects;

public class Entry extends BaseBuilder {
    public static final String NODE = "Entry";
    public static final String SEPARATOR = "---";
    public static final String STATE = "State";
    private final Signature signature;
    private final Domain domain;

    public Entry(Domain domain, String method, String selector) {
        super(domain.getAggregator());
        this.domain = domain;
        Objects.requireNonNull(method, "method must not be null");
        Signature domainSignature = domain.getSignature();
        // With a selector the key joins both parts with "---", e.g. "authenticate---mobile";
        // without one it is just "authenticate".
        if (selector != null) {
            this.signature = domainSignature.at(NODE, method + SEPARATOR + selector);
        } else {
            this.signature = domainSignature.at(NODE, method);
        }
    }

    public RequirementBuilder withState(String state) {
        // Only the domain prefix is added and the state string is not passed through
        // Utils.sanitize, so it matches an AuthState name only when it already equals the
        // sanitized form. With domain "Login" and state "Start", the value is "Login_Start".
        final String authStateName = domain.getName() + "_" + state;
        return newRequirementBuilder(signature.at(STATE))
                .mustBe(authStateName);
    }

    public RequirementBuilder withState() {
        return newRequirementBuilder(signature.at(STATE));
    }

}
