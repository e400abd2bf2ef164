/*
 * Lists the purposes a filter can declare through Filter.withPurpose. FilterPurposeValidator keeps
 * one chain per purpose value.
 */
package ch.nevis.admin.v4.plugin.nevisproxy.generator;

public enum FilterPurpose {
    ACCESS_RESTRICTION,
    SESSION_TRACKING,
    ERROR_HANDLING,
    AUTHENTICATION,
    AUTH_LEVEL,
    REQUIRED_ROLES,
    FORBIDDEN_ROLES,
    TOKEN_CREATION_JWT,
    TOKEN_CREATION_SECTOKEN,
    TOKEN_CREATION_SAML,
    TICKET_CREATION_SAP,
    TOKEN_PROPAGATION_JWT,
    TOKEN_PROPAGATION_SECTOKEN,
    TOKEN_PROPAGATION_SAML,
    TICKET_PROPAGATION_SAP,
    CSRF_PROTECTION,
    SECURITY_RESPONSE_HEADERS,
    MOD_SECURITY,
    STATIC_CONTENT_CACHE

}
