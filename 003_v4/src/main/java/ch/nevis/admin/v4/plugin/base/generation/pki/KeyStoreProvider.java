/*
 * Contract for resolving a store path from requested contents and formats; the password defaults
 * to null.
 */
package ch.nevis.admin.v4.plugin.base.generation.pki;

import java.util.List;

public interface KeyStoreProvider extends StoreProvider {

    String getKeyStorePath(List<KeyStoreFileContent> supportedContents, List<PKIFileFormat> supportedFormats);

    default String getKeyStorePass() {
        return null;
    }

}
