// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.util;

public final class Utils {

    private Utils() {
    }

    /**
     * Makes a name usable as one file name and as identifier: each run of characters other than
     * letters, digits, '_' and '-' becomes '_', case is kept. For example "My Proxy (2)" gives
     * "My_Proxy_2_" and "__NEXT__" stays as it is.
     */
    public static String sanitize(String name) {
        return name.replaceAll("[^A-Za-z0-9_-]+", "_");
    }
}
