/*
 * Adapts the shared Log4J2 generator base to nevisauth. It sets the log file name and a line
 * pattern that carries trace and span ids, adds four loggers at fixed levels, and drops liveness
 * requests from console output. NevisAuthGenerator creates one instance in its constructor and
 * later writes its configuration to logging.yml.
 */
package ch.nevis.admin.v4.plugin.nevisauth.generator;

import ch.nevis.admin.v4.plugin.base.generation.generator.log4j2.ConsoleAppender;
import ch.nevis.admin.v4.plugin.base.generation.generator.log4j2.Log4J2GeneratorBase;

/**
 * The Log4J2 log configuration can be obtained by the {@link NevisAuthGenerator#getLogConfigurationGenerator()} method
 * of the {@link NevisAuthGenerator}.
 */
public class NevisAuthLog4J2Generator extends Log4J2GeneratorBase {

    @Override
    protected String getLogFileName() {
        return "esauth4sv.log";
    }

    @Override
    public String getDefaultLogFormat() {
        return "%d{ISO8601} %-15.15t %mdc{trace_id} %mdc{span_id} %-20.20c %-5.5p %m%n";
    }

    @Override
    protected void createDefaultLoggers() {
        // The base defaults are created first, and then these four loggers are added with their
        // fixed levels.
        super.createDefaultLoggers();
        configuration.createLogger("EsAuthStart", "INFO");
        configuration.createLogger("org.apache.catalina.loader.WebappClassLoader", "FATAL");
        configuration.createLogger("org.apache.catalina.startup.HostConfig", "ERROR");
        configuration.createLogger("ch.nevis.esauth.events", "FATAL");
    }

    @Override
    protected void patchConsoleAppender(ConsoleAppender appender) {
        // The denied path is the same one the Kubernetes readiness probe in NevisAuthGenerator
        // polls, so probe traffic never reaches the console.
        appender.setDenyRegex(".*GET /nevisauth/liveness.*");
    }
}
