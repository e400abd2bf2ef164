/*
 * Supplies the nevisFIDO parts of the log4j2 setup: the log file name, a pattern carrying trace
 * and span ids, an INFO logger for the application class, and a console filter dropping health and
 * liveness request lines.
 */
package ch.nevis.admin.v4.plugin.fido2.generator;

import ch.nevis.admin.v4.plugin.base.generation.generator.log4j2.ConsoleAppender;
import ch.nevis.admin.v4.plugin.base.generation.generator.log4j2.Log4J2GeneratorBase;

public class NevisFIDO2Log4j2Generator extends Log4J2GeneratorBase {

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

	protected void patchConsoleAppender(final ConsoleAppender appender) {
		appender.setDenyRegex(".*GET /nevisfido/(health|liveness).*");
	}

}
