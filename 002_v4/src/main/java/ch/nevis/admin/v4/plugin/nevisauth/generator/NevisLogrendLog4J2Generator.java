/*
 * Sets the nevislogrend log file name, a line pattern like nevisauth's but with a 40-character
 * logger column, and a console filter for health-check requests, and keeps only the base default
 * loggers.
 */
package ch.nevis.admin.v4.plugin.nevisauth.generator;

import ch.nevis.admin.v4.plugin.base.generation.generator.log4j2.ConsoleAppender;
import ch.nevis.admin.v4.plugin.base.generation.generator.log4j2.Log4J2GeneratorBase;

/**
 * Generates the Log4J2 log configuration for nevislogrend.
 */
public class NevisLogrendLog4J2Generator extends Log4J2GeneratorBase {

    @Override
    protected String getLogFileName() {
        return "nevislogrend.log";
    }

    @Override
    public String getDefaultLogFormat() {
        return "%d{ISO8601} %-15.15t %mdc{trace_id} %mdc{span_id} %-40.40c %-5.5p %m%n";
    }

    @Override
    protected void createDefaultLoggers() {
        super.createDefaultLoggers();
    }

    @Override
    protected void patchConsoleAppender(ConsoleAppender appender) {
        appender.setDenyRegex(".*GET /nevislogrend/health.*");
    }
}
