/*
 * Collects, as compile-time String constants, the property keys the nevisAdapt generator uses,
 * grouped roughly by datasource, Flyway, Hikari pool, management server, IP lookups, risk modules,
 * TLS stores and observation periods. Because each value is a constant expression, Java inlines it
 * into every class that uses it, so a changed string here only takes effect once those classes are
 * recompiled. A few entries are not keys but fixed values: a URL scheme prefix, a file name and a
 * permission name.
 */
package ch.nevis.admin.v4.plugin.nevisadapt.generator;

public final class NevisAdaptConfigParameterNames {

    /**
     * Not a key but a scheme prefix to put before a local path, e.g. "file:" + "/var/x" gives
     * "file:/var/x".
     */
    public static final String FILE_PROTOCOL = "file:";
    public static final String DATASOURCE_URL = "spring.datasource.url";
    public static final String DATASOURCE_DRIVER_CLASS_NAME = "spring.datasource.driver-class-name";
    public static final String DATASOURCE_USERNAME = "spring.datasource.username";
    /**
     * Constant names ending in PASSPHRASE map to keys ending in password; the string, not the
     * constant name, is what appears in the output.
     */
    public static final String DATASOURCE_PASSPHRASE = "spring.datasource.password";
    public static final String FLYWAY_EDITION = "flyway.edition";
    /**
     * The key keeps the spelling licenceKey exactly as written.
     */
    public static final String FLYWAY_LICENCEKEY = "flyway.licenceKey";
    /**
     * Ends with a dot so the keys below can be built by plain concatenation.
     */
    public static final String HIKARI_DATASOURCE_PREFIX = "spring.datasource.hikari.";
    /**
     * Resolves to spring.datasource.hikari.maxLifetime; the two keys after it follow the same
     * pattern.
     */
    public static final String HIKARI_MAX_LIFETIME = HIKARI_DATASOURCE_PREFIX + "maxLifetime";
    public static final String HIKARI_MAX_POOL_SIZE = HIKARI_DATASOURCE_PREFIX + "maximumPoolSize";
    public static final String HIKARI_IDLE_TIMEOUT = HIKARI_DATASOURCE_PREFIX + "idleTimeout";
    public static final String MANAGEMENT_SERVER_ADDRESS = "management.server.address";
    public static final String MANAGEMENT_SERVER_PORT = "management.server.port";
    public static final String MANAGEMENT_ENDPOINTS_WEB_EXPOSURE_INCLUDE = "management.endpoints.web.exposure.include";
    public static final String NEVISADAPT_IP_TO_LOCATION_FILE_PATH = "nevisadapt.ipToLocationFilePath";
    public static final String NEVISADAPT_IP_TO_LOCATION_SERVICE_CLASS = "nevisadapt.ipToLocation.service.class";
    public static final String NEVISADAPT_IP_TO_LOCATION_UPDATE_CRON = "nevisadapt.ipToLocation.update.cron";
    public static final String NEVISADAPT_IP_TO_LOCATION_UPDATE_TOKEN = "nevisadapt.ipToLocation.update.token";
    public static final String NEVISADAPT_IP_TO_LOCATION_UPDATE_FILE_SELECTOR = "nevisadapt.ipToLocation.update.fileSelector";
    public static final String NEVISADAPT_IP_REPUTATION_FILE_PATH = "nevisadapt.ipReputationFilePath";
    public static final String NEVISADAPT_IP_REPUTATION_UPDATE_CRON = "nevisadapt.ipReputation.update.cron";
    public static final String NEVISADAPT_IP_REPUTATION_UPDATE_URL = "nevisadapt.ipReputation.update.url";
    public static final String NEVISADAPT_IP_REPUTATION_CUSTOM = "nevisadapt.ipReputation.custom";
    public static final String NEVISADAPT_SUSPICIOUS_COUNTRY_CODE_LIST = "nevisadapt.suspiciousCountryCodeList";
    public static final String NEVISADAPT_COOKIE_NAME = "nevisadapt.cookie.name";
    public static final String NEVISADAPT_OBSERVATION_TIMEFRAME = "nevisadapt.observation.timeframe.days";
    public static final String NEVISADAPT_REMEMBERME_COOKIE_NAME = "nevisadapt.rememberme.cookie.name";
    public static final String NEVISADAPT_REMEMBERME_TOKEN_LIFETIME_DAYS = "nevisadapt.rememberme.token.lifetime.days";
    public static final String NEVISADAPT_DEVICE_COOKIE_ESTABLISHED_THRESHOLD = "nevisadapt.device.cookie.established.threshold";
    public static final String NEVISADAPT_FINGERPRINT_ESTABLISHED_THRESHOLD = "nevisadapt.fingerprint.established.threshold";
    public static final String NEVISADAPT_GEOLOCATION_ESTABLISHED_THRESHOLD = "nevisadapt.geolocation.established.threshold";
    public static final String NEVISADAPT_PROXY_HOST = "nevisadapt.proxy.host";
    public static final String NEVISADAPT_PROXY_PORT = "nevisadapt.proxy.port";
    public static final String NEVISADAPT_MAX_SESSION_LIFETIME = "nevisadapt.max.session.lifetime";
    /**
     * The upper-case URL is part of the key as stored here.
     */
    public static final String NEVISADAPT_SERVER_URL = "nevisadapt.server.URL";
    public static final String NEVISADAPT_SERVER_KEYSTORE = "nevisadapt.server.keyStore";
    public static final String NEVISADAPT_SERVER_KEYSTORE_PASSPHRASE = "nevisadapt.server.keyStorePassword";
    public static final String NEVISADAPT_SERVER_TRUSTSTORE = "nevisadapt.server.trustStore";
    public static final String NEVISADAPT_SERVER_TRUSTSTORE_PASSPHRASE = "nevisadapt.server.trustStorePassword";
    /**
     * Unlike its neighbours this key has no nevisadapt prefix, and the constant name splits
     * NEVIS_ADAPT with an underscore.
     */
    public static final String NEVIS_ADAPT_TLS_CLIENT_AUTH = "server.tls.client-auth";
    /**
     * Both feedback keys start at feedback. with no product prefix.
     */
    public static final String NEVISADAPT_FEEDBACK_GENERATION_KEY = "feedback.generation.key";
    public static final String NEVISADAPT_FEEDBACK_REDIRECT_URL = "feedback.redirect.url";
    public static final String NEVISAUTH_SESSIONMANAGEMENT_HOST = "nevisauth.sessionmanagement.host";
    public static final String NEVISADAPT_KUBERNETES_DEPLOYMENT = "nevisadapt.kubernetes.deployment";
    public static final String NEVISADAPT_SHARED_LOCATION_DIRECTORY = "nevisadapt.shared.location.directory";
    public static final String SECTOKEN_TRUSTSTORE = "sectoken.trustStore";
    public static final String SECTOKEN_TRUSTSTORE_PASSPHRASE = "sectoken.trustStorePassword";
    /**
     * This is the key; the next line holds a plain file name rather than a key.
     */
    public static final String ROLE_TO_PERMISSION_MAPPING_PROPERTIES_FILE_PATH = "role.to.permission.mapping.file";
    public static final String ROLE_TO_PERMISSION_MAPPING_FILE_NAME = "role-to-permission.properties";
    public static final String ROLES_DEFAULT_TECHNICAL_USER = "roles.default.technical-user";
    /**
     * A permission name rather than a key, distinct from the roles key above it.
     */
    public static final String PERMISSIONS_DEFAULT_TECHNICAL_USER = "ADAPT_TECHNICAL_USER";
    public static final String NEVISADAPT_MODULE_FINGERPRINT_DISABLED = "nevisadapt.module.fingerprint.disabled";
    public static final String NEVISADAPT_MODULE_DEVICE_DISABLED = "nevisadapt.module.device.cookie.disabled";
    public static final String NEVISADAPT_MODULE_GEOLOCATION_DISABLED = "nevisadapt.module.geolocation.disabled";
    public static final String NEVISADAPT_MODULE_DEVICE_SHARED = "nevisadapt.module.device.shared";
    /**
     * This key is a leading part of the device cookie disabled and mandatory keys, so any lookup
     * by prefix on it would also match those.
     */
    public static final String NEVISADAPT_MODULE_DEVICE_COOKIE = "nevisadapt.module.device.cookie";
    public static final String NEVISADAPT_MODULE_GEOLOCATION_SUSPICIOUS_COUNTRY = "nevisadapt.module.geolocation.suspiciousCountry";
    public static final String NEVISADAPT_MODULE_GEOLOCATION_GEOLOCATION = "nevisadapt.module.geolocation.geoLocation";
    public static final String NEVISADAPT_MODULE_GEOLOCATION_IP_ADDRESS = "nevisadapt.module.geolocation.ipAddress";
    /**
     * The three mandatory flags mirror the three disabled flags above, one per module.
     */
    public static final String NEVISADAPT_MODULE_FINGERPRINT_MANDATORY = "nevisadapt.module.fingerprint.mandatory";
    public static final String NEVISADAPT_MODULE_DEVICE_COOKIE_MANDATORY = "nevisadapt.module.device.cookie.mandatory";
    public static final String NEVISADAPT_MODULE_GEOLOCATION_MANDATORY = "nevisadapt.module.geolocation.mandatory";
    public static final String NEVISADAPT_MODULE_FINGERPRINT_BROWSER = "nevisadapt.module.fingerprint.browser";
    public static final String NEVISADAPT_MODULE_FINGERPRINT_DEVICE = "nevisadapt.module.fingerprint.device";
    /**
     * The two private network keys sit under ipReputation.service although their constant names do
     * not say so.
     */
    public static final String NEVISADAPT_PRIVATE_NETWORK_FILTER = "nevisadapt.ipReputation.service.privateNetworkFilter";
    public static final String NEVISADAPT_PRIVATE_NETWORK_COUNTRY_CODE = "nevisadapt.ipReputation.service.privateNetworkCountryCode";
    /**
     * The constant says GEOLOCATION but the key lies under ipToLocation.
     */
    public static final String NEVISADAPT_GEOLOCATION_VERIFY_HOSTNAME = "nevisadapt.ipToLocation.verifyhostname";
    public static final String NEVISADAPT_IP_REPUTATION_VERIFY_HOSTNAME = "nevisadapt.ipReputation.verifyhostname";
    /**
     * Holds the same string as NEVISADAPT_OBSERVATION_TIMEFRAME, so both constants name one
     * setting.
     */
    public static final String NEVISADAPT_TIMEFRAME_DAYS = "nevisadapt.observation.timeframe.days";
    public static final String NEVISADAPT_PERIOD_DAYS = "nevisadapt.observation.cleanup.period.days";
    public static final String NEVISADAPT_UNTRUSTED_TIMEFRAME_DAYS = "nevisadapt.observation.untrusted.timeframe.days";

    /**
     * The private constructor, together with the final class, keeps the class from being
     * instantiated or extended; it only serves its static fields.
     */
    private NevisAdaptConfigParameterNames() {
    }

}
