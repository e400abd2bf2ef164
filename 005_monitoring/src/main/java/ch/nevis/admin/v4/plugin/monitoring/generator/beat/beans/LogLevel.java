package ch.nevis.admin.v4.plugin.monitoring.generator.beat.beans;

/**
 * Log level of a beat. toString yields the level as written to the beat configuration.
 */
public enum LogLevel {
    DEBUG("debug"), INFO("info"), WARNING("warning"), ERROR("error"), CRITICAL("critical");

    private String level;

    LogLevel(String level) {
        this.level = level;
    }

    @Override
    public String toString() {
        return level;
    }
}
