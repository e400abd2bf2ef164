/*
 * Builds a Spring beans XML file around one Quartz SchedulerFactoryBean named exportScheduler and
 * marshals it into the given artifact. Job and trigger beans are added as top-level beans and
 * referenced by id from the scheduler's jobDetails and triggers list properties. The
 * databaseJobStore flag adds a data source reference and JDBC job store settings to the Quartz
 * properties.
 */
package ch.nevis.admin.v4.plugin.nevisidm.generator.beans;

import ch.nevis.admin.v4.core.api.provisioning.objects.Artifact;
import ch.nevis.admin.v4.jaxb.batch.Bean;
import ch.nevis.admin.v4.jaxb.batch.Beans;
import ch.nevis.admin.v4.jaxb.batch.Props;
import ch.nevis.admin.v4.plugin.base.generation.generator.AuthorshipTracker;
import ch.nevis.admin.v4.plugin.base.generation.util.XMLHelper;

import java.util.List;

import static ch.nevis.admin.v4.plugin.nevisidm.generator.beans.BeansFactory.prop;
import static ch.nevis.admin.v4.plugin.nevisidm.generator.beans.BeansFactory.propertyList;
import static ch.nevis.admin.v4.plugin.nevisidm.generator.beans.BeansFactory.propertyProps;
import static ch.nevis.admin.v4.plugin.nevisidm.generator.beans.BeansFactory.propertyRef;
import static ch.nevis.admin.v4.plugin.nevisidm.generator.beans.BeansFactory.propertyValue;
import static ch.nevis.admin.v4.plugin.nevisidm.generator.beans.BeansFactory.refBean;

public class BeansGenerator
{
	private static final String SCHEMA_LOCATION = "http://www.springframework.org/schema/beans http://www.springframework.org/schema/beans/spring-beans.xsd";
	/**
	 * Passed to every marshall call, so all generate calls on this instance share one tracker.
	 */
	private final AuthorshipTracker authors = new AuthorshipTracker();

	public void generate(Artifact artifact, List<Bean> jobs, List<Bean> triggers, boolean databaseJobStore)
	{
		Beans xml = new Beans();
		List<Object> beans = xml.getImportOrAliasOrBean();

		Bean exportScheduler = new Bean();
		exportScheduler.setId("exportScheduler");
		exportScheduler.setClazz("org.springframework.scheduling.quartz.SchedulerFactoryBean");
		// Added first, so it comes before every job and trigger bean; for example, jobs a and b
		// with trigger t give the bean order exportScheduler, a, b, t.
		beans.add(exportScheduler);

		// An empty list leaves out the jobDetails or triggers property entirely instead of writing
		// an empty list.
		if (!jobs.isEmpty())
			generateJobDetails(jobs, beans, exportScheduler);

		if (!triggers.isEmpty())
			generateTriggers(triggers, beans, exportScheduler);

		Props props = new Props();

		if (databaseJobStore)
		{
			// The scheduler's properties end up in call order: jobDetails, triggers, dataSource,
			// quartzProperties, then applicationContextSchedulerContextKey.
			exportScheduler.getMetaOrConstructorArgOrProperty().add(propertyRef("dataSource", refBean("dataSource")));

			props.getProp().add(prop("org.quartz.scheduler.instanceId", "AUTO"));
			props.getProp().add(prop("org.quartz.scheduler.instanceName", "exportScheduler"));
			props.getProp().add(prop("org.quartz.scheduler.makeSchedulerThreadDaemon", "true"));
			props.getProp().add(prop("org.quartz.threadPool.class", "org.quartz.simpl.SimpleThreadPool"));
			props.getProp().add(prop("org.quartz.threadPool.makeThreadsDaemons", "true"));
		}//if

		// One worker thread in both modes; with a database store, this entry sits between the two
		// database blocks in the props order.
		props.getProp().add(prop("org.quartz.threadPool.threadCount", "1"));

		if (databaseJobStore)
		{
			props.getProp().add(prop("org.quartz.jobStore.tablePrefix", "TIDMQ_"));
			props.getProp().add(prop("org.quartz.jobStore.class", "org.springframework.scheduling.quartz.LocalDataSourceJobStore"));
			// A Spring expression evaluated at runtime that picks PostgreSQLDelegate when the
			// configured database type is POSTGRESQL and StdJDBCDelegate for any other type.
			props.getProp().add(prop("org.quartz.jobStore.driverDelegateClass", "#{databaseConfigurationService.getDatabaseType() == T(ch.adnovum.nevisidm.service.properties.DatabaseType).POSTGRESQL ? 'org.quartz.impl.jdbcjobstore.PostgreSQLDelegate' : 'org.quartz.impl.jdbcjobstore.StdJDBCDelegate' }"));
			props.getProp().add(prop("org.quartz.jobStore.isClustered", "true"));
			props.getProp().add(prop("org.quartz.jobStore.useProperties", "false"));
		}//if

		exportScheduler.getMetaOrConstructorArgOrProperty().add(propertyProps("quartzProperties", props));
		exportScheduler.getMetaOrConstructorArgOrProperty().add(propertyValue("applicationContextSchedulerContextKey", "applicationContext"));

		XMLHelper.getInstance().marshall(xml, artifact, null, SCHEMA_LOCATION, authors);
	}//generate

	private static void generateJobDetails(List<Bean> jobs, java.util.List<Object> beans, Bean exportScheduler)
	{
		ch.nevis.admin.v4.jaxb.batch.List list = new ch.nevis.admin.v4.jaxb.batch.List();
		java.util.List<Object> refs = list.getBeanOrRefOrIdref();

		for (Bean job : jobs)
		{
			beans.add(job);
			// Each job must have its id set beforehand, because the reference is built from
			// getId().
			refs.add(refBean(job.getId()));
		}//for

		exportScheduler.getMetaOrConstructorArgOrProperty().add(propertyList("jobDetails", list));
	}//generateJobDetails

	private static void generateTriggers(List<Bean> triggers, java.util.List<Object> beans, Bean exportScheduler)
	{
		ch.nevis.admin.v4.jaxb.batch.List list = new ch.nevis.admin.v4.jaxb.batch.List();
		java.util.List<Object> refs = list.getBeanOrRefOrIdref();

		for (Bean trigger : triggers)
		{
			beans.add(trigger);
			// Same pattern as generateJobDetails: the trigger bean goes into the document and a
			// ref to its id goes into the triggers list.
			refs.add(refBean(trigger.getId()));
		}//for

		exportScheduler.getMetaOrConstructorArgOrProperty().add(propertyList("triggers", list));
	}//generateTriggers
}//class
