/*
 * Builds the nevisIDM log monitoring defaults and Log4J configuration. getDefaultLogFiles resolves
 * the application and batch log names against the given folder and pairs each with a log type and
 * a line pattern.
 */
package ch.nevis.admin.v4.plugin.nevisidm.generator;

import ch.nevis.admin.v4.jaxb.log4j.Log4JConfiguration;
import ch.nevis.admin.v4.plugin.base.generation.generator.log4j.BaseLog4JFileGenerator;
import ch.nevis.admin.v4.plugin.base.generation.monitoring.LogFile;
import ch.nevis.admin.v4.plugin.base.generation.monitoring.LogType;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class NevisIDMLog4JFileGenerator extends BaseLog4JFileGenerator {

	private static final String APPLICATION_LOG_FILE_NAME = "application.log";
	public static final String AUDIT_LOG_FILE_NAME = "audit.log";
	private static final String BATCH_LOG_LOG_FILE_NAME = "batch.log";

	public static List<LogFile> getDefaultLogFiles(final Path logFolderPath) {
		final List<LogFile> files = new ArrayList<>();
		// The pattern accepts lines that start with a four-digit year, month and day, a blank,
		// then hours, minutes, seconds and a comma-separated three-digit millisecond field.
		files.add(new LogFile(logFolderPath.resolve(APPLICATION_LOG_FILE_NAME), LogType.APPLICATION, "^\\d{4}-\\d{2}-\\d{2}[[:blank:]]\\d{2}:\\d{2}:\\d{2},\\d{3}.*$"));
		files.add(new LogFile(logFolderPath.resolve(BATCH_LOG_LOG_FILE_NAME), LogType.BATCH, "^\\d{4}-\\d{2}-\\d{2}[[:blank:]]\\d{2}:\\d{2}:\\d{2},\\d{3}.*$"));
		return files;
	}

	public Log4JConfiguration getDefaultLog4JConfiguration(){
		// Delegates to the base generator, passing this class and a null second argument.
		return getDefaultLog4JConfiguration(NevisIDMLog4JFileGenerator.class, null);
	}
}
