/*
 * Holds the property keys under which the nevisIDM generator records requirements for the
 * nevisidm-prod.properties file. NevisIDMGenerator passes each key as the second part of
 * at(NEVISIDM_PROD_PROPERTIES_SIG, key), so each constant here becomes one line in that file. The
 * three database keys are public and the rest are package-private, so only the database keys can
 * be referenced from outside this package.
 */
package ch.nevis.admin.v4.plugin.nevisidm.generator;

public final class NevisIDMConfigParameterNames {

    /**
     * The private constructor prevents instances, since the class only carries constants.
     */
    private NevisIDMConfigParameterNames() {
    }

    /**
     * These database keys are public but are not set by the generator in this package.
     */
    public static final String DATABASE_CONNECTION_URL = "database.connection.url";
    public static final String DATABASE_CONNECTION_USERNAME = "database.connection.username";
    public static final String DATABASE_CONNECTION_PASS_WORD = "database.connection.password";
    /**
     * The generator suggests "true" for this key.
     */
    static final String MULTI_CLIENT_MODE = "application.feature.multiclientmode.enabled";
    /**
     * The generator suggests a file under /opt/nevisidm/template/conf for this key and the three
     * after it.
     */
    static final String AUTHORIZATION_CONFIG_LOCATION = "application.config.file.idmrole.authorization";
    static final String ROLE_MAPPING_CONFIG_LOCATION = "application.config.file.idmrole.mapping";
    static final String ROLE_ASSIGNMENT_CONFIG_LOCATION = "application.config.file.idmrole.assignment";
    static final String ATTRIBUTE_ACCESS_CONFIG_LOCATION = "application.config.file.attributeaccess";
    /**
     * The generator sets this key with mustBe rather than suggest.
     */
    static final String TLD_LIST_CONFIG_LOCATION = "application.config.file.tldlist";
    static final String MAIL_SMTP_HOST = "application.mail.smtp.host";
    static final String MAIL_SMTP_PORT = "application.mail.smtp.port";
    static final String MAIL_SMTP_SENDER = "application.mail.sender";
    static final String PRINTING_TARGET_DIRECTORY = "application.modules.printing.dir.target";
    static final String AUDIT_MODULE_ENABLED = "application.modules.auditing.enabled";
    /**
     * The generator sets -1 on a single or first instance and 0 on the other cluster instances.
     */
    static final String AUDIT_MODULE_REPEAT_COUNT = "application.modules.auditing.repeat.count";
    static final String AUDIT_MODULE_AUTO_STARTUP_ENABLED = "application.modules.auditing.autostartup.enabled";
    static final String AUDIT_MODULE_PROVIDER = "application.modules.auditing.provider";
    static final String AUDIT_FILE = "application.modules.auditing.file";
    static final String EVENT_MODULE_AUTO_STARTUP_ENABLED = "application.modules.event.autostartup.enabled";
    static final String QUERY_SERVICE_ENABLED = "application.queryservice.enabled";
    static final String QUERY_SERVICE_CRON_JOB_ENABLED = "application.queryservice.cronjob.enabled";
    /**
     * The generator reads this key and the port below back to build the health URL, falling back
     * to localhost and 8998.
     */
    static final String MANAGEMENT_SERVER_HOST = "management.server.host";
    static final String MANAGEMENT_SERVER_PORT = "management.server.port";
    static final String SERVER_NAME = "server.name";
    static final String SERVER_PORT = "server.port";
    static final String SERVER_HOST = "server.host";
    static final String SERVER_TLS = "server.tls.enabled";
    static final String SERVER_TLS_KEYSTORE = "server.tls.keystore";
    static final String SERVER_TLS_KEYSTORE_PASSPHRASE = "server.tls.keystore-passphrase";
    static final String SERVER_TLS_TRUSTSTORE = "server.tls.truststore";
    static final String SERVER_TLS_TRUSTSTORE_PASSPHRASE = "server.tls.truststore-passphrase";
    static final String SERVER_AUTH_NINJA_TRUSTSTORE = "server.auth.ninja.truststore";
    static final String MANAGEMENT_HEALTHCHECKS_ENABLED = "management.healthchecks.enabled";
}
