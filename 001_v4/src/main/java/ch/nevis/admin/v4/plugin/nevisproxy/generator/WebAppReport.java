/*
 * Wraps a generated web.xml object and looks up filters in it by name.
 */
package ch.nevis.admin.v4.plugin.nevisproxy.generator;

import ch.nevis.admin.v4.jaxb.web.Filter;
import ch.nevis.admin.v4.jaxb.web.WebApp;

import java.util.Objects;

public class WebAppReport {

    private final WebApp xml;


    public WebAppReport(WebApp xml) {
        this.xml = xml;
    }

    public WebApp getXml() {
        return xml;
    }

    /**
     * Scans the filters in document order and returns the first whose name value equals
     * filterName, or null if none does; a null filterName throws NullPointerException.
     */
    public Filter getFilter(String filterName) {
        Objects.requireNonNull(filterName);

        for (Filter filter : getXml().getFilter()) {
            if (filter.getFilterName().getvalue().equals(filterName)) {
                return filter;
            }
        }

        return null;
    }
}
