/*
 * Configures Log4j2 for nevisfido: it names the log file nevisfido.log, sets a line format
 * carrying trace and span ids, and adds an INFO logger for the application class.
 */
package ch.nevis.admin.v4.plugin.nevisfido.generator;

import ch.nevis.admin.v4.plugin.base.generation.generator.log4j2.ConsoleAppender;
import ch.nevis.admin.v4.plugin.base.generation.generator.log4j2.Log4J2GeneratorBase;

public class NevisFIDOLog4J2Generator extends Log4J2GeneratorBase {

	protected String getLogFileName() {
		return "nevisfido.log";
	}

	public String getDefaultLogFormat() {
		return "%d{ISO8601} %-15.15t %mdc{trace_id} %mdc{span_id} %-40.40c %-5.5p %m%n";
	}

	@Override
	protected void createDefaultLoggers() {
		super.createDefaultLoggers();
		configuration.createLogger("ch.nevis.auth.fido.application.Application", "INFO");
	}

    protected void patchConsoleAppender(ConsoleAppender appender)
	{
		// Drops console lines for health and liveness GET requests, so probes do not flood the
		// console.
		appender.setDenyRegex(".*GET /nevisfido/(health|liveness).*");
	}

}
