/*
 * Keeps a host:port text in its original and resolved forms, and splits the resolved form only
 * when host or port is first read. Equality, hash code and toString use only the original text, so
 * two instances with the same original text are equal even if they resolved differently.
 */
package ch.nevis.admin.v4.plugin.base.generation.property;

import java.text.MessageFormat;

/**
 * Wraps host and port.
 */
public final class HostPort {

    private final String originalValue;
    private final String resolvedValue;

    private String host;
    private Integer port;

    /**
     * Cleared only after a successful parse, so a value that fails to parse throws again on every
     * getter call.
     */
    private boolean initial = true;

    public HostPort(String originalValue, String resolvedValue) {
        this.originalValue = originalValue;
        this.resolvedValue = resolvedValue;
    }

    public String getOriginalValue() {
        return originalValue;
    }

    public String getHost() {
        if (initial) {
            parse();
        }

        return host;
    }

    public Integer getPort() {
        if (initial) {
            parse();
        }

        return port;
    }

    private void parse() {
        // String.split drops trailing empty parts, so "host:" gives no port and "host" leaves port
        // null, while "a:b:c" is rejected.
        final String[] parts = resolvedValue.split(":");
        host = parts[0];
        if (parts.length == 2) {
            port = PortHelper.toPort(parts[1]);
        } else if (parts.length > 2) {
            String message = MessageFormat.format("Value ''{0}'' has invalid format - must be host:port", resolvedValue);
            throw new PropertyValidationException(message);
        }

        initial = false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final HostPort otherOrigin = (HostPort) o;

        return originalValue.equals(otherOrigin.getOriginalValue());
    }

    @Override
    public int hashCode() {
        return originalValue.hashCode();
    }

    @Override
    public String toString() {
        return originalValue;
    }
}
