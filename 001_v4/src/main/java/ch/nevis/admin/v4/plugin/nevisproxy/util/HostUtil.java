package ch.nevis.admin.v4.plugin.nevisproxy.util;

public final class HostUtil {

    private HostUtil() {
    }

    public static String removeDefaultPortsFromHost(final String host) {
        if (host.startsWith("https://") && host.endsWith(":443")) {
            return host.substring(0, host.length() - ":443".length());
        } else if (host.startsWith("http://") && host.endsWith(":80")) {
            return host.substring(0, host.length() - ":80".length());
        } else {
            return host;
        }
    }
}
