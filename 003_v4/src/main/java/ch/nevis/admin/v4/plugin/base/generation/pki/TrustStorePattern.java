package ch.nevis.admin.v4.plugin.base.generation.pki;

import ch.nevis.admin.v4.core.api.pattern.Pattern;

/**
 * A truststore provider may be an implementation of a pattern.
 */
public interface TrustStorePattern extends TrustStoreProvider, Pattern {
}
