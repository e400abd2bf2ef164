/*
 * Log4j2 settings for nevisMeta: the file name nevismeta.log, a pattern that includes trace and
 * span MDC values, and a console appender that drops health-check request lines.
 */
package ch.nevis.admin.v4.plugin.nevismeta.generator;

import ch.nevis.admin.v4.plugin.base.generation.generator.log4j2.ConsoleAppender;
import ch.nevis.admin.v4.plugin.base.generation.generator.log4j2.Log4J2GeneratorBase;

public class NevisMetaLog4J2Generator extends Log4J2GeneratorBase {

  @Override
  protected String getLogFileName() {
    return "nevismeta.log";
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
  protected void patchConsoleAppender(final ConsoleAppender appender) {
    // Filters out console lines for GET /health and GET /liveness requests, which the probes issue
    // repeatedly.
    appender.setDenyRegex(".*GET /(health|liveness).*");
  }
}
