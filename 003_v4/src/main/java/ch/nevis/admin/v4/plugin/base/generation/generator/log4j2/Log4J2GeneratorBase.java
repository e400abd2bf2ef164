/*
 * Lazily builds and caches the Log4j2 configuration that a log generator fills in. The first
 * getConfiguration call creates it and adds a root appender: console output in a Kubernetes
 * deployment, a rolling file otherwise. That same call adds the default loggers, sets a WARN root
 * level and points the root at that appender. Later calls return the same object. Subclasses can
 * override the default-appender, default-logger and console-patch hooks to change what the first
 * call builds.
 */
package ch.nevis.admin.v4.plugin.base.generation.generator.log4j2;

import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import ch.nevis.admin.v4.plugin.base.generation.generator.logging.LogGeneratorBase;
import ch.nevis.admin.v4.plugin.base.generation.util.KubernetesUtil;

public abstract class Log4J2GeneratorBase extends LogGeneratorBase {

    private static final ch.nevis.admin.v4.core.api.log.Logger LOG = ServiceProvider.get(LogService.class).getLogger(Log4J2GeneratorBase.class);

    protected Configuration configuration;

    /**
     * Only one of these two is set, depending on the deployment kind detected in
     * createDefaultAppenders.
     */
    private ConsoleAppender rootConsoleAppender;
    private RollingFileAppender rootRollingFileAppender;

    public Configuration getConfiguration() {
        if (configuration != null) {
            return configuration;
        }
        LOG.debug("creating an initial configuration for logging.yml");
        configuration = new Configuration();

        createDefaultAppenders();
        createDefaultLoggers();

        configuration.setRootLevel("WARN");
        configuration.addRootAppender(getRootAppenderName());
        return configuration;
    }

    /**
     * Generate default Log4J2 appenders.
     */
    protected void createDefaultAppenders() {
        // Reads the configuration field, so it must run only after getConfiguration has assigned
        // it.
        String name = getRootAppenderName();
        String fileName = getLogFileName();
        String patternLayout = getDefaultLogFormat();

        if (KubernetesUtil.isKubernetesDeployment()) {
            // The console label wraps the log file name in brackets, e.g. "[app.log]", so console
            // lines still show which file they stand for.
            rootConsoleAppender = configuration.addConsoleAppender(name, "[" + fileName + "]").withPattern(patternLayout);
            patchConsoleAppender(rootConsoleAppender);

        } else {
            rootRollingFileAppender = configuration.addRollingFileAppender(name, getLogDir(), fileName).withPattern(patternLayout);
        }
    }

    /**
     * Create and register a rolling file appender.
     */
    protected RollingFileAppender createRollingFileAppender(String name, String fileName, String patternLayout) {
        return configuration.addRollingFileAppender(name, getLogDir(), fileName).withPattern(patternLayout);
    }

    /**
     * Create and register a new console appender.
     */
    protected ConsoleAppender createConsoleAppender(String name, String fileName, String patternLayout) {
        ConsoleAppender consoleAppender = configuration.addConsoleAppender(name,  "[" + fileName + "]").withPattern(patternLayout);
        patchConsoleAppender(consoleAppender);
        return consoleAppender;
    }

    /**
     * Empty hook that subclasses can override to adjust each console appender right after it is
     * created.
     */
    protected void patchConsoleAppender(ConsoleAppender appender) {

    }

    /**
     * Generate default Log4J2 loggers.
     */
    protected void createDefaultLoggers() {
        configuration.createLogger("ProductAnalytics", "INFO");
    }

    /**
     * Has no effect until getConfiguration has built the root appender.
     */
    public void setRootAppenderPattern(String pattern) {
        if (rootConsoleAppender != null) {
            rootConsoleAppender.withPattern(pattern);
            
        } else if (rootRollingFileAppender != null) {
            rootRollingFileAppender.withPattern(pattern);
        }
    }
}
