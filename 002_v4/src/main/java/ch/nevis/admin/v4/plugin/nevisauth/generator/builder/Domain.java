/*
 * Root builder for one authentication domain. The domain's sanitized name becomes both its
 * top-level signature key and the prefix that AuthState and Entry put before state names, so the
 * two produce matching names. Entry factories create the authenticate, stepup, logout and unlock
 * entry points, each optionally keyed with a selector, and addAuthState and addAuthStatePatch
 * create states under this domain. Other settings are open RequirementBuilders on domain
 * attributes, and the inactive interval gets a default suggestion at construction.
 */
package ch.nevis.admin.v4.plugin.nevisauth.generator.builder;

import ch.nevis.admin.v4.core.api.util.Utils;
import ch.nevis.admin.v4.plugin.base.generation.generator.BaseBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;
import ch.nevis.admin.v4.plugin.base.generation.generator.values.ValueFactory;
import ch.nevis.admin.v4.plugin.base.generation.util.SessionDefaults;

public class Domain extends BaseBuilder {
    public static final String NODE = "Domain";
    private final Signature signature;
    private final String name;
    /**
     * Null until set; the getter then falls back to SessionDefaults.MAX_SESSION_LIFETIME. It is
     * held here and not written to the aggregator.
     */
    private Long maxSessionLifetime;

    public Domain(RequirementsAggregator aggregator, String name) {
        super(aggregator);
        this.name = sanitizeName(Utils.sanitize(name));
        this.signature = Signature.of(NODE, this.name);
        // Only a suggestion is recorded, so callers can still constrain the inactive interval
        // through withInactiveInterval.
        withInactiveInterval().suggest(SessionDefaults.SESSION_TIMEOUT);
    }

    public String getName() {
        return name;
    }

    public Entry authenticate() {
        // Passing null yields an entry keyed by the method alone, without a selector suffix.
        return authenticate(null);
    }

    public Entry authenticate(String selector) {
        return new Entry(this, "authenticate", selector);
    }

    public Entry stepup() {
        return stepup(null);
    }

    public Entry stepup(String selector) {
        return new Entry(this, "stepup", selector);
    }

    public Entry logout() {
        return logout(null);
    }

    public Entry logout(String selector) {
        return new Entry(this, "logout", selector);
    }

    public Entry unlock() {
        return unlock(null);
    }

    public Entry unlock(String selector) {
        return new Entry(this, "unlock", selector);
    }

    public AuthState addAuthState(String name) {
        return new AuthState(this, name);
    }

    public AuthState addAuthStatePatch(String name) {
        // Builds the same domainName_sanitizedName string as addAuthState but wraps it as a patch
        // key, which AuthState passes on unchanged to its Name requirement.
        return new AuthState(this, ValueFactory.patchKey(getName() + "_" + Utils.sanitize(name)));
    }

    public RequirementsAggregator getAggregator() {
        return aggregator;
    }

    public Signature getSignature() {
        return signature;
    }

    public Long getMaxSessionLifetime() {
        // The default is returned without being stored, so a later setMaxSessionLifetime(null)
        // brings the default back.
        if (maxSessionLifetime == null) {
            return SessionDefaults.MAX_SESSION_LIFETIME;
        } else {
            return maxSessionLifetime;
        }
    }

    public void setMaxSessionLifetime(Long maxSessionLifetime) {
        this.maxSessionLifetime = maxSessionLifetime;
    }

    public RequirementBuilder withReauthInterval() {
        return newRequirementBuilder(signature.at("ReauthInterval"));
    }

    public RequirementBuilder withInactiveInterval() {
        return newRequirementBuilder(signature.at("InactiveInterval"));
    }

    public RequirementBuilder withResetAuthenticationCondition() {
        return newRequirementBuilder(signature.at("ResetAuthenticationCondition"));
    }

    public RequirementBuilder withStatelessAuth() {
        return newRequirementBuilder(signature.at("StatelessAuth"));
    }

    public RequirementBuilder withResource() {
        return newRequirementBuilder(signature.at("Resource"));
    }

    public RequirementBuilder withIssueToken() {
        return newRequirementBuilder(signature.at("IssueToken"));
    }

    /**
     * Prefixes an underscore when the name starts with a digit, e.g. "2fa" becomes "_2fa" while
     * "Login" stays unchanged; charAt(0) requires a non-empty name.
     */
    private static String sanitizeName(String name) {
        return Character.isDigit(name.charAt(0)) ? "_" + name : name;
    }
}
