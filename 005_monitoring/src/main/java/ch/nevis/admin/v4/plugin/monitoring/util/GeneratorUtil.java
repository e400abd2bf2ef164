package ch.nevis.admin.v4.plugin.monitoring.util;

import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import ch.nevis.admin.v4.plugin.base.generation.property.URL;

import java.util.List;
import java.util.ListIterator;
import java.util.Optional;
import java.util.regex.Pattern;

/**
 * Static helpers only; the private constructor blocks instantiation.
 */
public class GeneratorUtil {

    private static final Logger LOG = ServiceProvider.get(LogService.class).getLogger(GeneratorUtil.class);

    /**
     * Matches runs of anything but word characters, "-" and ".". It is Unicode-aware, so letters
     * from any script are kept.
     */
    private static final Pattern FILE_SYSTEM_ILLEGAL = Pattern.compile("[^\\w_\\-\\.]+", Pattern.UNICODE_CHARACTER_CLASS);

    private GeneratorUtil () {

    }

    /**
     * Generate host url with valid port to add into string.
     *
     * @param url to get the host string
     * @return the host string
     */
    public static String getHost(URL url) {

        Optional<URL> optUrl = Optional.ofNullable(url);
        StringBuilder sb = new StringBuilder();

        // Fails when the URL is null or its port is null or not above 0. The result is quoted:
        // host es1 and port 9200 give "\"es1:9200\"".
        if (optUrl.isPresent() && (url.getPort() != null && url.getPort() > 0)) {
            sb.append('"').append(url.getHost());
            sb.append(':').append(url.getPort()).append('"');
            return sb.toString();
        } else {
            LOG.error("Invalid host or port, please check URL...!");
            throw new IllegalStateException("Invalid host or port, please check URL...!");
        }
    }

    /**
     * Generate hosts to string with valid port numbers.
     *
     * @param url hosts to be added into a string
     * @return hosts string
     */
    public static String getHosts(List<URL> url) {

        // A null list returns null, but an empty list returns "[]". isEmpty("[]") is false, so an
        // empty list still counts as present.
        Optional<List<URL>> urlList = Optional.ofNullable(url);
        if (!urlList.isPresent()) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        ListIterator<URL> itr = url.listIterator();
        URL optUrl;

        // Two URLs give ["a:9200","b:9200"]. One bad entry fails the whole list.
        sb.append('[');
        while (itr.hasNext()) {
            optUrl = itr.next();
            sb.append(getHost(optUrl));

            if (itr.hasNext()) {
                sb.append(",");
            }
        }
        sb.append(']');
        return sb.toString();
    }

    /**
     * Validate provided string is empty or not.
     *
     * @param str string for validation
     * @return status if the string is empty
     */
    public static boolean isEmpty(String str) {

        Optional<String> s = Optional.ofNullable(str);
        // Only null and "" count as empty; "  " does not.
        return !s.isPresent() || str.length() == 0;
    }

    /**
     * Returns a normalized string that can be safely used as a filesystem name, after stripping off any leading and trailing whitespace and normalizing all whitespace within the name.
     *
     * @param text the text to normalize
     * @return the normalized name
     */
    public static String sanitize(String text) {

        // " my  file.txt " becomes "my_file.txt", and "a..b" becomes "ab". "..." only loses the
        // first pair, leaving ".". A null text throws NullPointerException.
        return FILE_SYSTEM_ILLEGAL.matcher(text).replaceAll(" ").replaceAll("[\\s_]+", " ").trim().replace(" ", "_").replace("..", "");
    }
}
