/*
 * Describes one log file to monitor: its path, its LogType and a regex for its lines. It also
 * holds a mutable attribute map filled through chained attribute calls.
 */
package ch.nevis.admin.v4.plugin.base.generation.monitoring;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

/**
 * Contains the path to the logFile, its type, its log regex pattern and attributes
 */
public class LogFile {

    private final Path path;
    private final LogType type;
    private final String logRegexPattern;
    /**
     * The map starts empty. Putting a repeated key replaces the earlier value, and getAttribute
     * returns null for a key that was never set.
     */
    private Map<String, Object> attributes;

    public LogFile(Path path, LogType type, String logRegexPattern) {
        this.path = path;
        this.type = type;
        this.logRegexPattern = logRegexPattern;
        this.attributes = new HashMap<>();
    }

    public LogFile attribute(String key, Object value) {
        attributes.put(key, value);

        return this;
    }

    public Object getAttribute(String key) {
        return attributes.get(key);
    }

    public LogType getType() {
        return type;
    }

    public Path getPath() {
        return path;
    }

    public String getLogRegexPattern() {
        return logRegexPattern;
    }

}
