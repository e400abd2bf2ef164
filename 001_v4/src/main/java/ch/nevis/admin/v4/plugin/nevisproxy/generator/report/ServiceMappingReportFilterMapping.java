/*
 * Holds one filter-mapping from web.xml and decides whether it covers a servlet URL pattern.
 * Setting the URL pattern also stores its path form with any trailing '*' removed. applies checks
 * the servlet pattern's path form against the optional exclude regex first, then compares it with
 * that stored path.
 */
package ch.nevis.admin.v4.plugin.nevisproxy.generator.report;

import java.util.regex.Pattern;

public class ServiceMappingReportFilterMapping {

    private String filterName;
    private String urlPattern;
    private String filterPath;
    private String servletName;

    private Pattern excludeRegex;

    public ServiceMappingReportFilterMapping() {
    }

    public void setFilterName(final String filterName) {
        this.filterName = filterName;
    }

    public void setServletName(final String servletName) {
        this.servletName = servletName;
    }

    public void setUrlPattern(final String urlPattern) {
        this.urlPattern = urlPattern;
        this.filterPath = toPath(urlPattern);
    }

    public void setExcludeUrlRegex(final String excludeUrlRegex) {
        if (excludeUrlRegex == null) {
            return;
        }
        // A null regex leaves any earlier one in place; an invalid regex makes Pattern.compile
        // throw.
        this.excludeRegex = Pattern.compile(excludeUrlRegex);
    }

    public String getFilterName() {
        return filterName;
    }

    public String getServletName() {
        return servletName;
    }

    public String getUrlPattern() {
        return urlPattern;
    }

    public boolean applies(String servletUrlPattern) {
        if (this.urlPattern == null) {
            return false;
        }
        final String servletPath = toPath(servletUrlPattern);
        if (excludeRegex != null && excludeRegex.matcher(servletPath).matches()) {
            return false;
        }
        if (servletPath.equals(filterPath)) {
            return true;
        }
        if (urlPattern.endsWith("*") && isPathPrefix(filterPath, servletPath)) {
            return true;
        }
        return filterPath.startsWith(servletPath);
    }

    /**
     * Requires the prefix to end on a segment boundary, so '/app' is a prefix of '/app/x' but not
     * of '/apple'.
     */
    private static boolean isPathPrefix(final String prefix, final String path) {
        if (!path.startsWith(prefix)) {
            return false;
        }
        return prefix.isEmpty() || prefix.endsWith("/") || path.length() == prefix.length()
                || path.charAt(prefix.length()) == '/';
    }

    private static String toPath(final String urlPattern) {
        if (urlPattern.endsWith("*")) {
            return urlPattern.substring(0, urlPattern.length() - 1);
        }
        return urlPattern;
    }
}
