/*
 * Lets a pattern act as a key store provider; KeyStoreSpec calls these hooks, whose defaults
 * ignore the values.
 */
package ch.nevis.admin.v4.plugin.base.generation.pki;

import ch.nevis.admin.v4.core.api.pattern.Pattern;

public interface KeyStorePattern extends KeyStoreProvider, Pattern {

    default void useUsage(KeyStoreUsage usage) {

    }

    default void useCN(String cn) {

    }

    default void addCustomSAN(String dnsName) {

    }

    default void useFriendlyName(String friendlyName) {

    }
}
