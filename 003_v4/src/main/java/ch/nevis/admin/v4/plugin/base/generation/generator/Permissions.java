package ch.nevis.admin.v4.plugin.base.generation.generator;

/**
 * Collection of default file and directory permissions string.
 *
 * Use those values instead of hardcoding in generators.
 */
public class Permissions {

    /**
     * Symbolic owner/group/others triplets. For example, "rw-r-----" gives the owner read and
     * write, the group read, and others nothing.
     */
    public static final String DEFAULT_FILE_PERMISSIONS = "rw-r-----";

    public static final String SYSTEM_FILE_PERMISSIONS = "rw-r--r--";

    public static final String DEFAULT_DIR_PERMISSIONS = "rwxr-x---";

    public static final String PUBLIC_DIR_PERMISSIONS = "rwxr-xr-x";

    public static final String RUNTIME_DIRECTORY_PERMISSIONS = "rwxrwx---";

    /** Immutable read-only directory */
    public static final String READ_ONLY_DIR_PERMISSIONS = "r-xr-xr-x";

    /**
     * The same string as DEFAULT_DIR_PERMISSIONS.
     */
    public static final String DEFAULT_SCRIPT_PERMISSIONS = "rwxr-x---";

    public static final String PUBLIC_SCRIPT_PERMISSIONS = "rwxr-xr-x";

    private Permissions() {
    }

}
