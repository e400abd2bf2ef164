// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.util;

public final class Utils {

    private Utils() {
    }

    /**
     * Makes a name usable as one file name and as identifier: each run of characters other than
     * letters, digits, '_' and '-' becomes '_', leading and trailing '_' are dropped, case is kept.
     * For example " My Proxy (2) " gives "My_Proxy_2".
     */
    public static String sanitize(String name) {
        return name.replaceAll("[^A-Za-z0-9_-]+", "_").replaceAll("^_+|_+$", "");
    }
}
