package ch.nevis.admin.v4.plugin.base.generation.property;

import java.text.MessageFormat;
import java.util.regex.Pattern;

/**
 * Checks host names. Labels of letters, digits, '-' and '_' separated by dots are accepted, which covers IPv4
 * addresses and the deployment host placeholders, as are IPv6 addresses in brackets.
 */
final class HostHelper {
    private static final String INVALID_HOST = "''{0}'' is not a valid host name";
    private static final Pattern HOST_NAME =
            Pattern.compile("[\\w]([\\w-]*[\\w])?(\\.[\\w]([\\w-]*[\\w])?)*\\.?", Pattern.UNICODE_CHARACTER_CLASS);
    private static final Pattern IPV6 = Pattern.compile("\\[[0-9a-fA-F:.]*:[0-9a-fA-F:.]*(%\\w+)?]");

    private HostHelper() {
        // static methods only
    }

    /**
     * @param host the host name
     * @throws PropertyValidationException if the host name is not valid
     */
    static void validate(String host) {
        if (host == null || !(HOST_NAME.matcher(host).matches() || IPV6.matcher(host).matches())) {
            throw new PropertyValidationException(MessageFormat.format(INVALID_HOST, host));
        }
    }
}
