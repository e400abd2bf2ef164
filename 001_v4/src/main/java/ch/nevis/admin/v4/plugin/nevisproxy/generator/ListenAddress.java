package ch.nevis.admin.v4.plugin.nevisproxy.generator;

import java.util.Objects;

/**
 * Address a connector listens on: scheme, host and port.
 */
public class ListenAddress {

    private String scheme;
    private String host;
    private Integer port;

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public Integer getPort() {
        return port;
    }

    /**
     * The port arrives as text and is parsed here, so "8443" is stored as 8443. A non-numeric or
     * null value throws NumberFormatException.
     */
    public void setPort(String port) {
        this.port = Integer.valueOf(port);
    }

    /**
     * @return the address as host:port
     */
    public String toHostPort() {
        // Unset fields print as "null", so a fresh instance yields "null:null".
        return host + ":" + port;
    }

    /**
     * @return the address as scheme://host:port
     */
    public String toURL() {
        return scheme + "://" + toHostPort();
    }

    @Override
    public boolean equals(Object o) {
        // The instanceof check also makes equals(null) return false.
        if (!(o instanceof ListenAddress)) {
            return false;
        }
        ListenAddress other = (ListenAddress) o;
        return Objects.equals(scheme, other.scheme) && Objects.equals(host, other.host) && Objects.equals(port, other.port);
    }

    @Override
    public int hashCode() {
        return Objects.hash(scheme, host, port);
    }
}
