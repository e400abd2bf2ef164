package ch.nevis.admin.v4.plugin.base.generation.generator.logging;

/**
 * Must be implemented by ServerConfigurations to allow this plugin to create LogConfigurations.
 *
 */
public interface LogConfiguration {

    /**
     * Sets the log file pattern.
     * @param logFilePattern the log file pattern.
     */
    void setFilePattern(String logFilePattern);

}
