package ch.nevis.admin.v4.plugin.base.generation.property;

import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Objects;

public class URL implements Comparable<URL> {

    private static final Logger LOG = ServiceProvider.get(LogService.class).getLogger(URL.class);

    private String scheme;
    private String host;
    private Integer port;
    private String path;
    private String query;

    @SuppressWarnings("java:S3626")
    public URL(String input) throws MalformedURLException {
        // A doubled colon such as 'a::b' is rejected before any branch is chosen.
        if (input.contains("::")) {
            throw new MalformedURLException("Invalid URL syntax in '" + input + "'. Must be of form '[scheme://][host][:port][/path][?query]'");
        }

        // if input does not contain a '/', it is either a host:port combination or just a host
        // basically `[^/]:\d+` -> `[MATCH]:[MATCH]` ... `[MATCH]` with or without `:[MATCH]`
        if (!input.contains("/")) {
            // 'example.org:8080' yields host and port, 'example.org' only a host, and ':8080' a
            // port with a null host.
            if (input.contains(":")) {
                parseHostPort(input);
            } else {
                host = input;
            }
            return;
        }

        // A leading slash means a relative path: '/a?b=1' yields path '/a' and query 'b=1', with
        // no scheme, host or port.
        if (input.startsWith("/")) {
            if (input.contains("?")) {
                parsePathQuery(input);
            } else {
                path = input;
            }
            return;
        }

        // if we reach this point, the first character of the input is NOT a '/'
        // basically `[^/]/`
        int i = input.indexOf("/");
        String trailing = input.substring(i + 1);
        if (trailing.contains("//")) {
            throw new MalformedURLException("Invalid URL syntax in '" + input + "'. Must be of form '[scheme://][host][:port][/path][?query]'");
        }

        URI uri;

        try {
            uri = getUri(input);
        } catch (URISyntaxException e) {
            // The URISyntaxException is only logged at debug level; callers see the fixed syntax
            // hint instead.
            LOG.debug("syntax error", e);
            throw new MalformedURLException("Invalid URL syntax in '" + input + "'. Must be of form '[scheme://][host][:port][/path][?query]'");
        }
        loadUri(input, uri);
    }

    private void loadUri(String input, URI uri) throws MalformedURLException {
        // URI's getHost can return null for authorities it cannot parse as server-based. The
        // branch below then accepts only the two placeholder forms or input without any authority.
        host = uri.getHost();

        if (host == null) {
            // host can be null in 3 cases (according to the java doc of java.net.URI.getHost())
            // 1: This is a non-hierarchical URI and its scheme-specific part does not begin with a slash character ('/').
            // 2: URI is registry-based
            // 3: URI has no scheme
            String authority = uri.getAuthority();
            if (authority != null) {
                // 'deployment_host_placeholder:8443' gives that host and port 8443; without a
                // colon the port stays null.
                if ("deployment_host_placeholder".equals(authority.split(":")[0])) {
                    host = authority.split(":")[0];
                    port = authority.contains(":") ? Integer.valueOf(authority.split(":")[1]) : null;
                    setPath(input, uri);
                    query = uri.getQuery();
                    return;
                }
                // service_postfix_placeholder is considered as validly formatted
                else if(authority.contains("service_postfix_placeholder")){
                    // Host is the text before the first colon and port the number after it.
                    host = authority.split(":")[0];
                    port = Integer.valueOf(authority.split(":")[1]);

                    setPath(input, uri);
                    query = uri.getQuery();
                    return;
                }
                else {
                    throw new MalformedURLException("Invalid host name " + authority + ".");
                }
            } else {
                // Without an authority, the input is split at its first slash into host and path,
                // leaving port and query null.
                int index = input.indexOf("/");
                if (index >= 0) {
                    host = input.substring(0, index);
                    path = input.substring(index);
                    return;
                }
            }
        }

        int parsedPort = uri.getPort();
        // URI reports an absent port as -1, which is stored as null.
        port = parsedPort != -1 ? parsedPort : null;

        setPath(input, uri);
        query = uri.getQuery();
    }

    private URI getUri(String input) throws URISyntaxException {
        URI uri;
        if (input.contains("://")) {
            uri = new URI(input);
            scheme = uri.getScheme();
        } else {
            uri = new URI("https://" + input);
        }
        return uri;
    }

    private void setPath(String input, URI uri) {
        String parsedPath = uri.getPath();
        // An empty path from URI becomes null unless the input ends with a slash, in which case
        // '/' is kept.
        path = parsedPath.isEmpty() ? null : parsedPath;
        if (path == null && input.endsWith("/")) {
            path = "/";
        }
    }

    private void parsePathQuery(String input) {
        // '/a?b' gives query 'b', '/a?' splits into one part and gives an empty query, and text
        // after a second '?' is dropped.
        String[] parts = input.split("\\?");
        path = parts[0];
        query = parts.length > 1 ? parts[1] : "";
    }

    private void parseHostPort(String input) throws MalformedURLException {
        // 'h:80' gives host 'h' and port 80, ':80' gives a null host, and 'h:x' fails number
        // parsing.
        String[] parts = input.split(":");
        host = !parts[0].isEmpty() ? parts[0] : null;

        // a trailing ':' leaves no port part
        if (parts.length < 2) {
            throw new MalformedURLException("Invalid port number in '" + input + "'.");
        }
        try {
            port = Integer.parseInt(parts[1]);
        } catch (NumberFormatException e) {
            throw new MalformedURLException("Invalid port number in '" + input + "'.");
        }
    }

    public String getScheme() {
        return scheme;
    }

    public String getHost() {
        return host;
    }

    public Integer getPort() {
        return port;
    }

    public String getPath() {
        return path;
    }

    public String getQuery() {
        return query;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (scheme != null) {
            sb.append(scheme);
            sb.append("://");
        }
        if (host != null) {
            sb.append(host);
        }
        if (port != null && isCustomPort(443, "https") && isCustomPort(80, "http")) {
            sb.append(":");
            sb.append(port);
        }
        if (path != null) {
            if (!path.startsWith("/")) {
                sb.append("/");
            }
            sb.append(path);
        }
        if (query != null) {
            sb.append("?");
            sb.append(query);
        }
        return sb.toString();
    }

    @Override
    public int hashCode() {
        // Hashing follows the string form, so it stays consistent with equals.
        return toString().hashCode();
    }

    @Override
    public boolean equals(Object o) {
        // URLs that print alike are equal even when their fields differ: https with port 443
        // equals https with no port.
        if (o instanceof URL) {
            return this.toString().equals(o.toString());
        } else {
            return false;
        }
    }

    @Override
    public int compareTo(URL other) {
        return this.toString().compareTo(other.toString());
    }

    /**
     * Changing host changes toString and thus hashCode, so a URL should not be mutated while held
     * in a hash-based collection.
     */
    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    /**
     * Relative here only means no host, which covers path-only input and ':port' input alike.
     */
    public boolean isRelative() {
        return host == null;
    }

    /**
     * True unless this URL has exactly the given scheme together with the given port.
     */
    private boolean isCustomPort(int port, String scheme) {
        return this.scheme == null || !this.scheme.equals(scheme) || this.port != port;
    }
}
