/*
 * Builds the Logback configuration on first request and lets callers change the root appender's
 * entry pattern afterwards. getConfiguration creates the Configuration once and fills it through
 * the overridable createDefaultAppenders and createDefaultLoggers. It then sets the root level to
 * WARN and links the root logger to the appender named by getRootAppenderName. The deployment
 * check made during that creation decides which root appender exists: a console appender on
 * Kubernetes, otherwise a rolling file appender under the log directory.
 */
package ch.nevis.admin.v4.plugin.base.generation.generator.logback;

import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import ch.nevis.admin.v4.plugin.base.generation.generator.logging.LogGeneratorBase;
import ch.nevis.admin.v4.plugin.base.generation.util.KubernetesUtil;

/**
 * Base class for log generators that are using Logback.
 */
public abstract class LogbackGeneratorBase extends LogGeneratorBase {
    private static final ch.nevis.admin.v4.core.api.log.Logger LOG = ServiceProvider.get(LogService.class).getLogger(LogbackGeneratorBase.class);

    protected Configuration configuration;
    private ConsoleAppender rootConsoleAppender;
    private RollingFileAppender rootRollingFileAppender;

    /**
     * @return the current Logback configuration
     */
    public Configuration getConfiguration() {
        if (configuration != null) {
            return configuration;
        }
        LOG.debug("creating an initial configuration for logback.xml");
        configuration = new Configuration();

        // Must run after the field is assigned, because both hooks write into configuration.
        createDefaultAppenders();
        createDefaultLoggers();

        configuration.setRootLevel("WARN");
        configuration.addRootAppender(getRootAppenderName());
        return configuration;
    }

    protected void createDefaultAppenders() {
        String name = getRootAppenderName();
        String fileName = getLogFileName();
        String patternLayout = getDefaultLogFormat();

        if (KubernetesUtil.isKubernetesDeployment()) {
            rootConsoleAppender = configuration.addConsoleAppender(name).withPattern("[" + fileName + "] " + patternLayout);
        } else {
            rootRollingFileAppender = configuration.addRollingFileAppender(name, getLogDir() + "/" + fileName).withPattern(patternLayout);
        }
    }

    protected void createDefaultLoggers() {
        configuration.createLogger("ProductAnalytics", "INFO");
    }

    /**
     * Does nothing until getConfiguration has created a root appender; the console variant keeps
     * its bracketed file-name prefix.
     */
    public void setRootAppenderPattern(String newValue) {
        if (rootConsoleAppender != null) {
            rootConsoleAppender.withPattern("[" + getLogFileName() + "] " + newValue);
        } else if (rootRollingFileAppender != null) {
            rootRollingFileAppender.withPattern(newValue);
        }
    }
}
