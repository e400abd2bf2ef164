/*
 * Supplies service-specific Logback settings to the inherited generator: a log file named after
 * the service in a logs folder under the base directory, a fixed line pattern, and two extra
 * loggers.
 */
package ch.nevis.admin.v4.plugin.nevisadapt.generator;

import ch.nevis.admin.v4.plugin.base.generation.generator.logback.LogbackGeneratorBase;

public class LogbackGenerator extends LogbackGeneratorBase {

    private final String service;
    private final String baseDir;

    public LogbackGenerator(final String service, final String baseDir) {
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
        super.createDefaultLoggers();
        // The more specific logger below lets the tracer class log at DEBUG while the rest of the
        // package stays at INFO.
        configuration.createLogger("ch.nevis.nevisadapt", "INFO");
        configuration.createLogger("ch.nevis.nevisadapt.util.logging.OpTracer", "DEBUG");
    }

}
