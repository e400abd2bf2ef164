/*
 * Supplies the data porter specifics of a log4j2 configuration built by the base class:
 * dataporter.log as file name, a format with thread, trace and span ids, an extra "dataporter"
 * logger at INFO, and a console filter.
 */
package ch.nevis.admin.v4.plugin.nevisdp.generator;

import ch.nevis.admin.v4.plugin.base.generation.generator.log4j2.ConsoleAppender;
import ch.nevis.admin.v4.plugin.base.generation.generator.log4j2.Log4J2GeneratorBase;

/**
 * This generator generates a log4j configuration
 *  following the log4j2 scheme for dataporter instances.
 */
public class NevisDPLog4J2Generator extends Log4J2GeneratorBase {

    protected String getLogFileName() {
        return "dataporter.log";
    }

    public String getDefaultLogFormat() {
        return "%d{ISO8601} %-15.15t %mdc{trace_id} %mdc{span_id} %-20.20c %-5.5p %m%n";
    }

    @Override
    protected void createDefaultLoggers() {
        super.createDefaultLoggers();
        configuration.createLogger("dataporter", "INFO");
    }

    protected void patchConsoleAppender(ConsoleAppender appender) {
        // Drops console lines for GET /health or /liveness, the paths the Kubernetes probes poll.
        appender.setDenyRegex(".*GET /(health|liveness).*");
    }

}
