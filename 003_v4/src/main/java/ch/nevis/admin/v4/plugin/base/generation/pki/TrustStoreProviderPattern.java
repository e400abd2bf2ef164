package ch.nevis.admin.v4.plugin.base.generation.pki;

import ch.nevis.admin.v4.core.api.pattern.Pattern;

/**
 * A nevisAdmin4 Pattern for trust stores.
 *
 */
public interface TrustStoreProviderPattern extends TrustStoreProvider, Pattern {

  /**
   * Return the name of the truststore provided by this pattern.
   *
   * @return trust name
   */
  String getTrustStoreName();
}
