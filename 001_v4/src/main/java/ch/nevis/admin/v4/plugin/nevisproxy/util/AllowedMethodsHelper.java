/*
 * Expands configured HTTP method tokens into an ordered set: ALL-HTTP and ALL-WEBDAV add fixed
 * method groups, a leading minus marks a method for exclusion, and any other trimmed token is
 * added as is.
 */
package ch.nevis.admin.v4.plugin.nevisproxy.util;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class AllowedMethodsHelper {

    private AllowedMethodsHelper() {
    }

    private static final List<String> ALL_HTTP_METHOD = Arrays.asList("GET", "POST", "HEAD", "DELETE", "TRACE", "CONNECT", "OPTIONS", "PUT", "PATCH");

    private static final List<String> ALL_WEBDAV_METHOD = Arrays.asList("MERGE", "UNCHECKOUT", "MKACTIVITY", "PROPPATCH",
            "LOCK", "CHECKOUT", "SEARCH", "COPY", "MKCOL", "MKWORKSPACE", "PROPFIND", "UPDATE",
            "REBIND", "BASELINE-CONTROL", "UNBIND", "CHECKIN", "VERSION-CONTROL", "UNLOCK",
            "LABEL", "MOVE", "ACL", "BIND", "REPORT");

    /**
     * Example: ["ALL-HTTP", " -TRACE", "FOO"] gives the nine HTTP methods without TRACE, then FOO;
     * a null element fails at trim.
     */
    public static Set<String> resolveMethods(Iterable<String> methods) {
        Set<String> result = new LinkedHashSet<>();
        Collection<String> removedMethods = new LinkedHashSet<>();

        for (String method: methods) {
            String sanitizedMethod = method.trim();
            if ("ALL-HTTP".equals(sanitizedMethod)) {
                result.addAll(ALL_HTTP_METHOD);
            } else if ("ALL-WEBDAV".equals(sanitizedMethod)) {
                result.addAll(ALL_WEBDAV_METHOD);
            } else if (sanitizedMethod.startsWith("-")) {
                removedMethods.add(sanitizedMethod.substring(1));
            } else {
                result.add(sanitizedMethod);
            }
        }

        // Exclusions run last, so "-GET" also drops a GET listed after it or added by a group;
        // matching is case-sensitive.
        result.removeAll(removedMethods);
        return result;
    }
}
