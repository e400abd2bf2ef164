/*
 * Collects property keys and a few fixed values as string constants that the generators in this
 * package import statically. Most are full dotted keys written into generated properties files.
 * Some are bare names with no prefix, one is a shared prefix that others are built from, and one
 * is a URL scheme prepended to store paths.
 */
package ch.nevis.admin.v4.plugin.nevisdetect.generator;

public final class NevisDetectConfigParameterNames {

    /**
     * Private so the class serves only as a holder of constants.
     */
    private NevisDetectConfigParameterNames() {
        // not meant to be instantiated
    }

    /**
     * Prepended to filesystem paths before they are stored as values, so "/x/trust.jks" becomes
     * "file:/x/trust.jks".
     */
    public static final String FILE_PROTOCOL = "file:";

    /**
     * Spring datasource connection keys.
     */
    public static final String DATASOURCE_URL = "spring.datasource.url";
    public static final String DATASOURCE_DRIVER_CLASS_NAME = "spring.datasource.driver-class-name";
    public static final String DATASOURCE_USERNAME = "spring.datasource.username";
    public static final String DATASOURCE_PASSPHRASE = "spring.datasource.password";

    public static final String FLYWAY_EDITION = "flyway.edition";
    public static final String FLYWAY_LICENCEKEY = "flyway.licenceKey";

    /**
     * Shared prefix; the keys below are built from it, so HIKARI_MAX_LIFETIME is
     * "spring.datasource.hikari.maxLifetime". Changing the prefix changes all three.
     */
    public static final String HIKARI_DATASOURCE_PREFIX = "spring.datasource.hikari.";
    public static final String HIKARI_MAX_LIFETIME = HIKARI_DATASOURCE_PREFIX + "maxLifetime";
    public static final String HIKARI_MAX_POOL_SIZE = HIKARI_DATASOURCE_PREFIX + "maximumPoolSize";
    public static final String HIKARI_IDLE_TIMEOUT = HIKARI_DATASOURCE_PREFIX + "idleTimeout";

    /**
     * Both the admin and core generators set this key from clientAuth.
     */
    public static final String NEVIS_ADAPT_TLS_CLIENT_AUTH = "server.tls.client-auth";
    public static final String SECTOKEN_TRUSTSTORE = "sectoken.trustStore";
    public static final String SECTOKEN_TRUSTSTORE_PASSPHRASE = "sectoken.trustStorePassword";

    /**
     * Single broker key, which the core generator uses. The admin generator instead builds
     * numbered keys from JMS_CLIENT1_BROKER_URL.
     */
    public static final String JMS_CLIENT_BROKER_URL = "jms.client.brokerURL";
    public static final String JMS_CLIENT_KEYSTORE = "jms.client.keyStore";
    public static final String JMS_CLIENT_KEYSTORE_PASSPHRASE = "jms.client.keyStorePassword";
    public static final String JMS_CLIENT_TRUSTSTORE = "jms.client.trustStore";
    public static final String JMS_CLIENT_TRUSTSTORE_PASSPHRASE = "jms.client.trustStorePassword";

    /**
     * Key whose value is a path. ROLE_TO_PERMISSION_MAPPING_FILE_NAME is the file name the admin
     * generator appends to the conf directory to build that path.
     */
    public static final String ROLE_TO_PERMISSION_MAPPING_PROPERTIES_FILE_PATH = "role.to.permission.mapping.file";

    /**
     * Persistency endpoint keys. The core generator sets only the URL from this group; it takes
     * its stores from the http.client keys.
     */
    public static final String PERSISTENCY_SERVER_URL = "persistency.server.URL";
    public static final String PERSISTENCY_SERVER_KEYSTORE = "persistency.server.keyStore";
    public static final String PERSISTENCY_SERVER_KEYSTORE_PASSPHRASE = "persistency.server.keyStorePassword";
    public static final String PERSISTENCY_SERVER_TRUSTSTORE = "persistency.server.trustStore";
    public static final String PERSISTENCY_SERVER_TRUSTSTORE_PASSPHRASE = "persistency.server.trustStorePassword";

    /**
     * The admin generator sets all five of these keys, prefixing the two store paths with
     * FILE_PROTOCOL.
     */
    public static final String ADMIN_SERVER_URL = "admin.server.URL";
    public static final String ADMIN_SERVER_KEYSTORE = "admin.server.keyStore";
    public static final String ADMIN_SERVER_KEYSTORE_PASSPHRASE = "admin.server.keyStorePassword";
    public static final String ADMIN_SERVER_TRUSTSTORE = "admin.server.trustStore";
    public static final String ADMIN_SERVER_TRUSTSTORE_PASSPHRASE = "admin.server.trustStorePassword";

    public static final String ICAP_SERVER_HOST = "icapServer.host";
    public static final String ICAP_SERVER_PORT = "icapServer.port";

    /**
     * The core generator sets the four store keys from its trust and key store settings.
     */
    public static final String HTTP_CLIENT_KEYSTORE = "http.client.keyStore";
    public static final String HTTP_CLIENT_KEYSTORE_PASSPHRASE = "http.client.keyStorePassword";
    public static final String HTTP_CLIENT_TRUSTSTORE = "http.client.trustStore";
    public static final String HTTP_CLIENT_TRUSTSTORE_PASSPHRASE = "http.client.trustStorePassword";
    public static final String HTTP_CLIENT_CONNECT_TIMEOUT = "http.client.connectTimeout";
    public static final String HTTP_CLIENT_READ_TIMEOUT = "http.client.readTimeout";
    public static final String HTTP_CLIENT_RETRY_TIMEOUT = "http.client.retryTimeout";

    /**
     * Template for numbered broker keys. The admin generator replaces every "1" in it with a
     * broker index, so it must keep exactly one "1".
     */
    public static final String JMS_CLIENT1_BROKER_URL = "jms.client1.brokerURL";

    public static final String JMS_BROKER_BROKERNAME = "jms.broker.brokerName";
    public static final String JMS_BROKER_BROKERURL = "jms.broker.brokerURL";
    public static final String JMS_BROKER_KEYSTORE = "jms.broker.keyStore";
    public static final String JMS_BROKER_KEYSTORE_PASSPHRASE = "jms.broker.keyStorePassword";
    public static final String JMS_BROKER_TRUSTSTORE = "jms.broker.trustStore";
    public static final String JMS_BROKER_TRUSTSTORE_PASSPHRASE = "jms.broker.trustStorePassword";

    /**
     * Keys numbered for the first risk plugin.
     */
    public static final String RISK_PLUGIN_1_CLASS = "risk.plugin.1.class";
    public static final String RISK_PLUGIN_1_JAR = "risk.plugin.1.jar";
    public static final String RISK_PLUGIN_1_CONFIGURATION = "risk.plugin.1.configuration";
    /**
     * Bare names without a dotted prefix, unlike most keys in this class.
     */
    public static final String RISK_PLUGIN_NAME = "name";
    public static final String RISK_PLUGIN_URL = "url";
    public static final String RISK_PLUGIN_PROXY = "proxy";

    public static final String RISK_PLUGIN_RISKSCORES = "riskScores";
    public static final String RISK_PLUGIN_COLORCODES = "colorCodes";
    public static final String RISK_PLUGIN_DASHBOARD = "dashboard";

    /**
     * Bare names with no common prefix.
     */
    public static final String BEHAVIOSEC_PLUGIN_SUPPORTED_MIME_TYPES = "supportedMimeTypes";
    public static final String BEHAVIOSEC_PLUGIN_FINALIZESESSION = "finalizeSession";
    public static final String BEHAVIOSEC_PLUGIN_TRAINING_OPERATOR_FLAGS = "training.operatorFlags";
    public static final String BEHAVIOSEC_PLUGIN_DETECTION_OPERATOR_FLAGS = "detection.operatorFlags";
    public static final String BEHAVIOSEC_PLUGIN_REPORT_FLAGS = "reportFlags";
    public static final String BEHAVIOSEC_PLUGIN_RISK_SCORE_IGNORE_FLAG = "riskScoreIgnoreFlag";
    public static final String BEHAVIOSEC_PLUGIN_MAXSCORE = "maxScore";
    public static final String BEHAVIOSEC_PLUGIN_UNIQUE_LOGIN_ID = "uniqueLoginId";
    public static final String BEHAVIOSEC_PLUGIN_FRAUDULENT_FLAGS = "fraudulentFlags";
    public static final String BEHAVIOSEC_PLUGIN_FLAG_DESCRIPTION_MAPPINGS = "flagDescMappings";

    public static final String PROXY_PLUGIN_SERVICE_MAPPING = "serviceMapping";
    public static final String PROXY_PLUGIN_DESCRIPTION_1 = "description.1";

    /**
     * Plain file name, not a property key.
     */
    public static final String ROLE_TO_PERMISSION_MAPPING_FILE_NAME = "role-to-permission.properties";

    public static final String ROLES_DEFAULT_TECHNICAL_USER = "roles.default.technical-user";
    public static final String PERMISSIONS_DEFAULT_TECHNICAL_USER = "RDF_TECHNICAL_USER";

    public static final String NEVISADAPT_PLUGIN_COOKIE_NAME = "nevisadapt.cookie.name";
    public static final String NEVISADAPT_PLUGIN_CACHE_DISABLED = "nevisadapt.cache.disabled";
    public static final String NEVISADAPT_PLUGIN_HTTPREQUEST_IGNORE = "nevisadapt.httprequest.ignore";
    public static final String NEVISADAPT_PLUGIN_OBSERVATION_TLS_IGNORE = "nevisadapt.observation.tls.ignore";

    /**
     * Spring management keys.
     */
    public static final String MANAGEMENT_SERVER_ADDRESS = "management.server.address";
    public static final String MANAGEMENT_SERVER_PORT = "management.server.port";
	public static final String MANAGEMENT_ENDPOINTS_WEB_EXPOSURE_INCLUDE = "management.endpoints.web.exposure.include";


}
