/*
 * Wraps a generated navajo model with the AuthorshipTracker that built it, so report consumers can
 * find the host or connector a given pattern produced. Lookups scan Engine hosts or Service
 * connectors in order and compare against the pattern id of each bean's first author.
 */
package ch.nevis.admin.v4.plugin.nevisproxy.generator;

import ch.nevis.admin.v4.jaxb.navajo.Connector;
import ch.nevis.admin.v4.jaxb.navajo.Host;
import ch.nevis.admin.v4.jaxb.navajo.Navajo;
import ch.nevis.admin.v4.plugin.base.generation.generator.AuthorshipTracker;

import java.util.Objects;

public class NavajoReport {

    private final AuthorshipTracker authors;
    private final Navajo xml;

    public NavajoReport(AuthorshipTracker authors, Navajo xml) {
        this.authors = authors;
        this.xml = xml;
    }

    public Navajo getXml() {
        return xml;
    }

    /**
     * Returns the first match or null when none matches; a null id throws NullPointerException.
     */
    public Host getHost(String id) {
        Objects.requireNonNull(id);
        for (Host host : getXml().getService().getEngine().getHost()) {
            if (id.equals(getAuthorId(host))) {
                return host;
            }
        }
        return null;
    }

    public Connector getConnector(String id) {
        Objects.requireNonNull(id);
        for (Connector connector : getXml().getService().getConnector()) {
            if (id.equals(getAuthorId(connector))) {
                return connector;
            }
        }
        return null;
    }

    private String getAuthorId(Object bean) {
        String authorsString = authors.getAuthors(bean);
        Objects.requireNonNull(authorsString);
        String author = authorsString.split("[\\s,]+")[0];
        int endOfPatternId = author.contains("#") ? author.indexOf('#') : author.length();
        return author.substring("pattern://".length(), endOfPatternId);
    }
}
