package ch.nevis.admin.v4.plugin.nevisproxy.generator;

/**
 * Filter.addMapping with a named filter accepts only BEFORE and AFTER.
 */
public enum FilterPhase {
    START,
    BEFORE_SANITATION,
    SANITATION,
    AFTER_SANITATION,

    BEFORE_AUTHENTICATION,
    AUTHENTICATION,
    AFTER_AUTHENTICATION,

    BEFORE_AUTHORIZATION,
    AUTHORIZATION,
    AFTER_AUTHORIZATION,

    END,

    // filter must be defined via filterName (Named Filter)
    BEFORE,
    AFTER,
    ANY

}
