/*
 * Extends the base Log4J2 generator with a second appender named BATCHJOB that takes output from
 * the batch jobs logger. It writes to the console under Kubernetes and to a rolling batch.log file
 * otherwise. setBatchLogFormat has an effect only after createDefaultAppenders has set one of the
 * two appender fields.
 */
package ch.nevis.admin.v4.plugin.nevisidm.generator;

import ch.nevis.admin.v4.plugin.base.generation.generator.log4j2.ConsoleAppender;
import ch.nevis.admin.v4.plugin.base.generation.generator.log4j2.Log4J2GeneratorBase;
import ch.nevis.admin.v4.plugin.base.generation.generator.log4j2.RollingFileAppender;
import ch.nevis.admin.v4.plugin.base.generation.util.KubernetesUtil;

/**
 * Generator of logging configuration for nevisIDM
 */
public class NevisIDMLog4J2Generator extends Log4J2GeneratorBase
{
	private static final String BATCHJOB = "BATCHJOB";
	/**
	 * createDefaultAppenders sets exactly one of these two fields, chosen by
	 * KubernetesUtil.isKubernetesDeployment(); the other stays null.
	 */
	private ConsoleAppender batchJobConsoleAppender;
	private RollingFileAppender batchJobRollingFileAppender;

	protected String getLogFileName()
	{
		return "application.log";
	}//getLogFileName

	public String getDefaultLogFormat()
	{
		// ISO8601 date, thread name padded or cut to 15 characters, MDC trace and span ids, logger
		// name padded or cut to 40, level to 5, then message and newline.
		return "%d{ISO8601} %-15.15t %mdc{trace_id} %mdc{span_id} %-40.40c %-5.5p %m%n";
	}//getDefaultLogFormat

	@Override
	protected void createDefaultLoggers()
	{
		super.createDefaultLoggers();
		// The literal appender name must stay equal to the BATCHJOB constant used when the
		// appender is created below.
		configuration.createLogger("ch.nevis.idm.batch.jobs", "INFO").addAppenderRef("BATCHJOB");
		configuration.createLogger("ch.nevis.idm.standalone", "INFO");
	}//createDefaultLoggers

	@Override
	protected void createDefaultAppenders()
	{
		super.createDefaultAppenders();

		String batchLogFormat = getDefaultBatchLogFormat();
		if (KubernetesUtil.isKubernetesDeployment())
			batchJobConsoleAppender = createConsoleAppender(BATCHJOB, "batch.log", batchLogFormat);
		else
			batchJobRollingFileAppender = createRollingFileAppender(BATCHJOB, "batch.log", batchLogFormat);
	}//createDefaultAppenders

	public void setBatchLogFormat(String pattern)
	{
		// Before createDefaultAppenders has run, both fields are null and the pattern is dropped
		// without notice.
		if (batchJobConsoleAppender != null)
			batchJobConsoleAppender.withPattern(pattern);
		else if (batchJobRollingFileAppender != null)
			batchJobRollingFileAppender.withPattern(pattern);
	}//setBatchLogFormat

	public String getDefaultBatchLogFormat()
	{
		return "%d{ISO8601} %-15.15t %mdc{trace_id} %mdc{span_id} %-40.40c %-5.5p %m%n";
	}//getDefaultBatchLogFormat

	protected String getRootAppenderName()
	{
		return "APPLICATION";
	}//getRootAppenderName

	protected String getLogDir()
	{
		return "${sys:server.log.dir}";
	}//getLogDir

	protected void patchConsoleAppender(ConsoleAppender appender)
	{
		// Matches console lines for GET requests to /health or /liveness; for example, a line
		// containing "GET /liveness HTTP/1.1" matches.
		appender.setDenyRegex(".*GET /(health|liveness).*");
	}
}//class
