package ch.nevis.admin.v4.plugin.nevisauth.generator;

import java.util.Collection;
import java.util.Collections;

/**
 * Produces auth states in nevisAuth.
 */
@Deprecated
public interface AuthStateProducer {

    /**
     * @return name of the auth state this producer starts with
     */
    String getEntryAuthStateName();

    /**
     * Called with the shared context. The defaults below return empty immutable lists, or null for
     * onDemand, so an implementation only overrides what it uses.
     */
    void generate(NevisAuthContext context);

    /**
     * Empty by default.
     */
    default Collection<String> ifSet() {
        return Collections.emptyList();
    }

    /**
     * Empty by default.
     */
    default Collection<String> ifNotSet() {
        return Collections.emptyList();
    }

    /**
     * {@code null} by default.
     */
    default String onDemand() {
        // Unlike the collection defaults, this returns null, so callers must check for it.
        return null;
    }

    /**
     * Empty by default.
     */
    default Collection<String> sets() {
        return Collections.emptyList();
    }

    /**
     * {@code false} by default.
     */
    default boolean continueOnFailure() {
        return false;
    }
}
