package ch.nevis.admin.v4.plugin.base.generation.util;

/**
 * Contains default values for Proxy Session cookies.
 */
public class SessionDefaults {

	public static final String COOKIE_NAME = "ProxySession";

	/**
	 * The defaults keep 600 < 7200 < 28800: initial timeout, then session timeout, then maximum
	 * lifetime.
	 */
	public static final Long INITIAL_SESSION_TIMEOUT = 600L;

	public static final Long SESSION_TIMEOUT = 7200L;

	public static final Long MAX_SESSION_LIFETIME = 28800L;

	public static final Long MIN_TIMESTAMP_INTERVAL = 120L;

	private SessionDefaults() {
		// enforce static
	}

}
