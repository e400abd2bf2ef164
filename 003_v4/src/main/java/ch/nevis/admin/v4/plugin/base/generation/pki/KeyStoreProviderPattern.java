package ch.nevis.admin.v4.plugin.base.generation.pki;

import ch.nevis.admin.v4.core.api.pattern.Pattern;

/**
 * Combines {@link Pattern} and {@link KeyStoreProvider}.
 */
public interface KeyStoreProviderPattern extends KeyStoreProvider, Pattern {

    /**
     * @return the name of the key store issued by this pattern
     */
    String getKeyStoreName();
}
