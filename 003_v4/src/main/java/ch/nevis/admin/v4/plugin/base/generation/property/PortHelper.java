/*
 * Parses and range-checks port numbers, accepting 1 to 65535 and reporting failures as
 * PropertyValidationException.
 */
package ch.nevis.admin.v4.plugin.base.generation.property;

import java.text.MessageFormat;

public final class PortHelper {
	private static final String INVALID_PORT = "value ''{0}'' is not a port number";
	/**
	 * The # pattern prints numbers without grouping, e.g. port 70000 rather than 70,000.
	 */
	private static final String INVALID_PORT_LOW = "port ''{0,number,#}'' is too low (minimum: ''{1,number,#}'')";
	private static final String INVALID_PORT_HIGH = "port ''{0,number,#}'' is too high (maximum: ''{1,number,#}'')";

	private PortHelper() {
		// static methods only
	}

	/**
	 * A null or non-numeric value makes parseInt throw NumberFormatException, which is wrapped;
	 * "70000" parses but fails the range check.
	 */
	public static Integer toPort(String value) {
		try {
			int number = Integer.parseInt(value);
			validatePort(number);
			return number;
		} catch (NumberFormatException e) {
			throw new PropertyValidationException(MessageFormat.format(INVALID_PORT, value), e);
		}
	}

	public static void validatePort(Integer port) {
		if (port < 1) {
			throw new PropertyValidationException(MessageFormat.format(INVALID_PORT_LOW, port, 1));
		} else if (port > 65535) {
			throw new PropertyValidationException(MessageFormat.format(INVALID_PORT_HIGH, port, 65535));
		}
	}

	public static boolean isValidPort(int port) {
		return port >= 1 && port <= 65535;
	}
}
