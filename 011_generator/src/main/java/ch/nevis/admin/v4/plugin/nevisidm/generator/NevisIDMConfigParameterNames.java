/*
 * Holds the property keys that the generator writes into the nevisIDM configuration, grouped as
 * database connection, application features and modules, management and messaging ports, server
 * and TLS settings, and property encryption. Only the three database connection keys are public;
 * every other key is package-private, so only classes in this generator package can read them.
 */
package ch.nevis.admin.v4.plugin.nevisidm.generator;

/**
 * Constants with names of the configuration parameters used in generation
 */
public final class NevisIDMConfigParameterNames
{
	/**
	 * Public, unlike the rest, so code outside this package can use these three database
	 * connection keys; changing a value changes the key name emitted wherever the constant is
	 * used.
	 */
	public static final String DATABASE_CONNECTION_URL = "database.connection.url";
	public static final String DATABASE_CONNECTION_USERNAME = "database.connection.username";
	public static final String DATABASE_CONNECTION_PASSWORD = "database.connection.password";

	/**
	 * The first dotted segment of each value (application, management, messaging, server) gives
	 * the section the key belongs to; the aligned column only groups them for reading.
	 */
	static final String MULTI_CLIENT_MODE                    = "application.feature.multiclientmode.enabled";
	static final String AUTHORIZATION_CONFIG_LOCATION        = "application.config.file.idmrole.authorization";
	static final String ROLE_MAPPING_CONFIG_LOCATION         = "application.config.file.idmrole.mapping";
	static final String ROLE_ASSIGNMENT_CONFIG_LOCATION      = "application.config.file.idmrole.assignment";
	static final String ATTRIBUTE_ACCESS_CONFIG_LOCATION     = "application.config.file.attributeaccess";
	static final String TLD_LIST_CONFIG_LOCATION             = "application.config.file.tldlist";
	static final String PRINTING_TARGET_DIRECTORY            = "application.modules.printing.dir.target";
	/**
	 * The auditing keys share the application.modules.auditing prefix and are kept together with
	 * the audit file and console keys.
	 */
	static final String AUDIT_MODULE_ENABLED                 = "application.modules.auditing.enabled";
	static final String AUDIT_MODULE_REPEAT_COUNT            = "application.modules.auditing.repeat.count";
	static final String AUDIT_MODULE_AUTO_STARTUP_ENABLED    = "application.modules.auditing.autostartup.enabled";
	static final String AUDIT_MODULE_PROVIDER                = "application.modules.auditing.provider";
	static final String AUDIT_FILE                           = "application.modules.auditing.file";
	static final String AUDIT_CONSOLE                        = "application.modules.auditing.console";
	static final String EVENT_MODULE_AUTO_STARTUP_ENABLED    = "application.modules.event.autostartup.enabled";
	static final String QUERY_SERVICE_ENABLED                = "application.queryservice.enabled";
	static final String QUERY_SERVICE_CRON_JOB_ENABLED       = "application.queryservice.cronjob.enabled";
	static final String MANAGEMENT_SERVER_HOST               = "management.server.host";
	static final String MANAGEMENT_SERVER_PORT               = "management.server.port";
	static final String MESSAGING_SERVER_PORT                = "messaging.server.port";
	static final String SERVER_NAME                          = "server.name";
	static final String SERVER_PORT                          = "server.port";
	static final String SERVER_HOST                          = "server.host";
	/**
	 * The TLS keys sit under server.tls, and each keystore or truststore key is followed directly
	 * by its matching passphrase key.
	 */
	static final String SERVER_TLS                           = "server.tls.enabled";
	static final String SERVER_TLS_CLIENT_AUTH               = "server.tls.client-auth";
	static final String SERVER_TLS_KEYSTORE                  = "server.tls.keystore";
	static final String SERVER_TLS_KEYSTORE_PASSPHRASE       = "server.tls.keystore-passphrase";
	static final String SERVER_TLS_TRUSTSTORE                = "server.tls.truststore";
	static final String SERVER_TLS_TRUSTSTORE_PASSPHRASE     = "server.tls.truststore-passphrase";
	static final String SERVER_AUTH_NINJA_TRUSTSTORE         = "server.auth.ninja.truststore";
	static final String MANAGEMENT_HEALTHCHECKS_ENABLED      = "management.healthchecks.enabled";


	/*
	 * Property Encryption
	 */
	static final String SECURITY_PROPERTIES_KEY = "security.properties.key";
	/**
	 * The property encryption keys share the security.properties prefix with
	 * SECURITY_PROPERTIES_KEY just above.
	 */
	static final String SECURITY_PROPERTIES_FALLBACK_ENABLED = "security.properties.fallback.enabled";
	static final String SECURITY_PROPERTIES_ALGORITHM = "security.properties.algorithm";
	static final String SECURITY_PROPERTIES_CIPHER = "security.properties.cipher";

	static final String SECURITY_PROPERTIES_PADDINGLENGTH = "security.properties.paddinglength";


	/**
	 * The private constructor keeps this constants holder from being instantiated.
	 */
	private NevisIDMConfigParameterNames()
	{ }//constructor
}//class
