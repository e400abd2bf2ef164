/*
 * Property keys that NevisMetaGenerator writes into nevismeta.properties. The generator imports
 * them statically and registers each one under its property signature. The database credential and
 * schema owner keys are public, so code outside this package can refer to them; the other keys are
 * visible only within the package.
 */
package ch.nevis.admin.v4.plugin.nevismeta.generator;

public final class NevisMetaConfigParameterNames {

  /**
   * Package-private, unlike the credential keys below; the generator sets it only when a
   * connection URL was supplied.
   */
  static final String DATABASE_CONNECTION_URL = "database.connection.url";
  public static final String DATABASE_CONNECTION_USERNAME = "database.connection.username";
  public static final String DATABASE_CONNECTION_PASS_WORD = "database.connection.password";
  public static final String DATABASE_OWNER_USERNAME =
      "database.connection.schema.owner.username";
  public static final String DATABASE_OWNER_PASS_WORD =
      "database.connection.schema.owner.password";
  /**
   * The generator always suggests true for this key, so schema migration runs automatically unless
   * another requirement says otherwise.
   */
  static final String DATABASE_MIGRATION = "database.migration.automatic";
  static final String USERDATA_SERVICE_PROVIDER = "userdata-service.provider";
  static final String USERDATA_SERVICE_PROVIDER_ENDPOINT =
      "userdata-service.provider.endpointUrl";
  static final String TLS_CLIENT_AUTH = "server.tls.client-auth";
  static final String NINJA_USER_GETTER = "server.auth.ninja.user-getter";
  static final String NINJA_ROLE_GETTER = "server.auth.ninja.role-getters";
  static final String NINJA_SEC_ROLE_MAPPING = "server.auth.ninja.sec-role-mapping";
  static final String NINJA_ADJUST_IDENTITY = "server.auth.ninja.adjust-identity";
  static final String NINJA_LOG_DEBUG = "server.auth.ninja.log-debug";
  static final String SERVER_NAME = "server.name";
  static final String SERVER_PORT = "server.port";
  static final String SERVER_HOST = "server.host";
  static final String SERVER_TLS_KEYSTORE = "server.tls.keystore";
  static final String SERVER_TLS_KEYSTORE_PASS_PHRASE = "server.tls.keystore-passphrase";
  static final String SERVER_TLS_TRUSTSTORE = "server.tls.truststore";
  static final String SERVER_TLS_TRUSTSTORE_PASS_PHRASE = "server.tls.truststore-passphrase";
  static final String SERVER_AUTH_NINJA_TRUSTSTORE = "server.auth.ninja.truststore";
  static final String MANAGEMENT_SERVER_PORT = "management.server.port";
  static final String MANAGEMENT_SERVER_HOST = "management.server.host";
  static final String MANAGEMENT_HEALTHCHECKS_ENABLED = "management.healthchecks.enabled";

  /**
   * Private constructor: the class only holds constants and is never instantiated.
   */
  private NevisMetaConfigParameterNames() {}
}
