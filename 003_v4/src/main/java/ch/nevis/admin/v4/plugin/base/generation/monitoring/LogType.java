/*
 * Lists the log kinds. toString returns the lowercase label instead of the constant name, so
 * NAVAJO prints as "navajo".
 */
package ch.nevis.admin.v4.plugin.base.generation.monitoring;

public enum LogType {
    AUDIT("audit"),
    APACHE("apache"),
    EVENTS("events"),
    SERVER("server"),
    NAVAJO("navajo"),
    ESAUTH4SV("esauth4sv"),
    STAT("stat"),
    SETUP("setup"),
    BATCH("batch"),
    ACCESS("access"),
    APPLICATION("application"),
    NEVISMETA("nevismeta");

    private String type;

    LogType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return type;
    }
}
