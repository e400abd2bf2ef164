package ch.nevis.admin.v4.plugin.base.generation.util;

import ch.nevis.admin.v4.core.api.pattern.IssueCollector;
import ch.nevis.admin.v4.plugin.base.generation.property.URL;

import java.net.MalformedURLException;

/**
 * An utility class which allows to handle specific/commons and validations logic relative to a URL.
 */
public class URLUtil {

    private URLUtil() {
        // Throwing here also blocks instantiation through reflection, not only through calls from
        // other classes.
        throw new AssertionError();
    }

    /**
     * Converts a string to an instance of {@link URL}. If the conversion fails, the exception message is reported
     * as a failure to the given {@link IssueCollector collector}.
     *
     * @param url
     *          text which represent a URL
     * @param collector
     *          collector the failure is reported to
     * @param propertyKey
     *          key of the property the failure refers to
     *
     * @return The new instance of {@link URL} if the conversion is successful, <code>null</code> otherwise
     */
    public static URL toURL(String url, final IssueCollector collector, final String propertyKey) {
        try {
            return new URL(url);
        } catch (final MalformedURLException e) {
            // The exception message becomes the issue text keyed to propertyKey; the caller gets
            // null instead of an exception and must check for it.
            collector.fail(e.getMessage(), propertyKey);
            return null;
        }
    }
}
