/*
 * Builds the logback settings for one service. The log file is named after the service and placed
 * in a "logs" folder under the given base directory, so service "x" with base "/b" logs to
 * "/b/logs/x.log". Each line carries trace and span ids, and two loggers are added on top of the
 * inherited defaults.
 */
package ch.nevis.admin.v4.plugin.nevisdetect.generator;

import ch.nevis.admin.v4.plugin.base.generation.generator.logback.LogbackGeneratorBase;

public class LogbackGenerator extends LogbackGeneratorBase {

    private final String service;
    private final String baseDir;

    public LogbackGenerator(String service, String baseDir) {
        this.service = service;
        this.baseDir = baseDir;
    }

    public String getLogFileName() {
        return service + ".log";
    }

    protected String getLogDir() {
        return baseDir + "/logs";
    }

    public String getDefaultLogFormat() {
        return "%d{ISO8601} %-15.15t %X{trace_id} %X{span_id} %-40.40c %-5.5p %m%n";
    }

    @Override
    protected void createDefaultLoggers() {
        // Runs first so the two loggers below are added alongside the inherited defaults.
        super.createDefaultLoggers();
        configuration.createLogger("ch.nevis.nevisadapt", "INFO");
        configuration.createLogger("ch.nevis.nevisdetect.util.logging.OpTracer", "DEBUG");
    }

}
