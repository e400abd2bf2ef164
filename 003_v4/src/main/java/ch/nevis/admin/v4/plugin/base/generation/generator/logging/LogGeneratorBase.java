package ch.nevis.admin.v4.plugin.base.generation.generator.logging;

/**
 * Base class for the specific implementations of the Log Logger Generators.
 *
 */
public abstract class LogGeneratorBase {

    /**
     * Default log directory name; subclasses may override it.
     */
    protected String getLogDir() {
        return "log";
    }

    protected abstract String getLogFileName();

    /**
     * Default root appender name; subclasses may override it.
     */
    protected String getRootAppenderName() {
        return "SERVER";
    }

    public abstract String getDefaultLogFormat();

}
