package ch.nevis.admin.v4.plugin.base.generation.pki;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.provisioning.objects.Directory;
import ch.nevis.admin.v4.core.api.provisioning.objects.Phase;
import ch.nevis.admin.v4.core.api.util.Utils;

import java.nio.file.Paths;

/**
 * The StoreStructure utility provides directories for different key and trust store.
 */
public class StoreStructure {

    private StoreStructure() {
    }

    /**
     * Creates the directory for the given key store. The directory structure is {@code /var/opt/keys/own/NAME}
     *
     * @param keyStoreName a key store name.
     *
     * @return directory where the key stores goes to.
     */
    public static Directory getKeyStoreDirectory(String keyStoreName) {
        return getStoreDirectory("own", keyStoreName);
    }

    /**
     * Creates the directory for the given trust store. The directory structure is {@code /var/opt/keys/trust/NAME}
     *
     * @param trustStoreName a trust store name.
     *
     * @return directory where the trust stores goes to.
     */
    public static Directory getTrustStoreDirectory(String trustStoreName) {
        return getStoreDirectory("trust", trustStoreName);
    }

    /**
     * Each slash in the store name starts a nested directory, and every segment is sanitized. For
     * example, key store "a/b" maps to /var/opt/keys/own/a/b. Every directory in that chain gets
     * Phase.PREPARE and is not set to delete unknown files.
     */
    private static Directory getStoreDirectory(String storeType, String storeName) {
        Directory baseDir = getBaseDirectory().directory(storeType);
        // The type directory ("own" or "trust") gets the same group and permissions as the base
        // directory.
        baseDir.group("nvbgroup").permissions("rwxr-xr-x").deleteUnknownFiles(false);
        Directory subDir = baseDir;
        for (String dirName : storeName.split("/")) {
            subDir = subDir.directory(Utils.sanitize(dirName)).deleteUnknownFiles(false).phase(Phase.PREPARE);
        }
        return subDir;
    }

    /**
     * Creates the directory for key and trust stores. The directory structure is {@code /var/opt/keys}
     *
     * @return top base directory for store content.
     */
    public static Directory getBaseDirectory() {
        // The base directory is built anew on each call, with owner root, group nvbgroup and mode
        // rwxr-xr-x. Unknown files are not deleted, so content placed there by others is left
        // alone.
        Directory baseDir = Current.provisioningBuilder().directory(Paths.get("/var/opt/keys"));
        baseDir.owner("root").group("nvbgroup").permissions("rwxr-xr-x");
        baseDir.deleteUnknownFiles(false);
        return baseDir;
    }

}
