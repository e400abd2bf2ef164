/*
 * Configures the OpenTelemetry Java agent for a generated instance during deployment generation.
 * generate first reads the host's "__otel" inventory variable into static fields, then registers
 * JVM options and a provisioning check, then writes otel.properties into the conf directory. The
 * static fields are shared by every call and overwritten by each readVariables, so they must be
 * read before addEnvConfRequirements and the file body use them. With no endpoint defined, all
 * three exporters are switched off.
 */
package ch.nevis.admin.v4.plugin.base.generation.util;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.generation.GenerationType;
import ch.nevis.admin.v4.core.api.inventory.KubernetesAttribute;
import ch.nevis.admin.v4.core.api.inventory.Variable;
import ch.nevis.admin.v4.core.api.inventory.VariableResolver;
import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.node.MappingNode;
import ch.nevis.admin.v4.core.api.node.Node;
import ch.nevis.admin.v4.core.api.provisioning.objects.Directory;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import ch.nevis.admin.v4.core.api.util.StreamHelper;
import ch.nevis.admin.v4.plugin.base.generation.generator.NevisGeneratorBase;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.Optional;

public class OpenTelemetryHelper {

	private static final Logger LOG = ServiceProvider.get(LogService.class).getLogger(OpenTelemetryHelper.class);
	
	/**
	 * Inventory variable resolved on the target host; it must be a mapping whose keys are the
	 * three endpoint names and stage below.
	 */
	private static final String OPEN_TELEMETRY_VARIABLE = "__otel";
	private static final String OPEN_TELEMETRY_METRICS_VARIABLE = "metricsEndpoint";
	private static final String OPEN_TELEMETRY_LOGS_VARIABLE = "logsEndpoint";
	private static final String OPEN_TELEMETRY_TRACES_VARIABLE = "tracesEndpoint";
	private static final String OPEN_TELEMETRY_DEPLOYMENT_ENVIRONMENT = "stage";
	
	// Variables
	private static String tracesEndpoint;
	/**
	 * Hold the values from the most recent readVariables call; an empty string means the key was
	 * absent.
	 */
	private static String metricsEndpoint;
	private static String logsEndpoint;
	private static String stage;
	
	private OpenTelemetryHelper() {
		//don't instantiate
	}
	
	public static void generate(NevisGeneratorBase generator) {
		// Periodic and other non-deployment generations produce nothing here.
		if (Current.generationContext().getType() != GenerationType.DEPLOYMENT) {
			return;
		}
		
		Directory conf = generator.getConfDirectory();
		// Must precede addEnvConfRequirements, which reads stage, and the endpoint checks below.
		readVariables();
		addEnvConfRequirements(generator, conf);

		//otel.properties generation
		OutputStream os = conf.artifact("otel.properties").getOutputStream();
		StringBuilder sb = new StringBuilder();
		sb.append("otel.service.name = ").append(getServiceName(generator)).append("\n");
		
		// If no endpoints are defined, all exporters are set to none.
		if (metricsEndpoint.isEmpty() && logsEndpoint.isEmpty() && tracesEndpoint.isEmpty()) {
			sb.append("otel.traces.exporter = none\n");
			sb.append("otel.metrics.exporter = none\n");
			sb.append("otel.logs.exporter = none\n");
		}else {
			// Only written when at least one endpoint exists; a metrics endpoint alone still emits
			// trace and log endpoint lines with empty values.
			sb.append("otel.resource.attributes = service.version=").append(getServiceVersion(generator)).append("\n");
			generateDefaultOpenTelemetryFile(sb);
		}

		// A write failure is logged and reported as an issue.
		try {
			StreamHelper.write(os, sb.toString());
		} catch (IOException e) {
			LOG.error("Failed to generated otel.properties", e);
			generator.addFileGenerationIssue(e, "otel.properties");
		}
	}
	
    private static void generateDefaultOpenTelemetryFile(StringBuilder sb) {
        sb.append("otel.exporter.otlp.protocol = http/protobuf\n");
        sb.append("otel.exporter.otlp.traces.protocol = http/protobuf\n");
        sb.append("otel.exporter.otlp.traces.endpoint = ").append(tracesEndpoint).append("\n");
        sb.append("otel.exporter.otlp.metrics.protocol = http/protobuf\n");
        sb.append("otel.exporter.otlp.metrics.endpoint = ").append(metricsEndpoint).append("\n");
        sb.append("otel.exporter.otlp.metrics.temporality.preference = cumulative\n");
        sb.append("otel.exporter.otlp.logs.protocol = http/protobuf\n");
        sb.append("otel.exporter.otlp.logs.endpoint = ").append(logsEndpoint).append("\n");
	}
	/**
	 * Resets all four fields to empty strings when the variable is missing, null or not a mapping,
	 * so no value from an earlier host survives.
	 */
	private static void readVariables() {  
	    VariableResolver variableResolver = Current.inventoryProvider().getVariableResolver();
	    String hostName = Current.generationContext().getTargetHost().getPrimaryName();

	    Optional<Variable> optionalVariable = variableResolver.resolveVariable(hostName, OPEN_TELEMETRY_VARIABLE);
	    if(optionalVariable.isPresent() && optionalVariable.get().getValue() != null && optionalVariable.get().getValue().isMapping()) {
		        MappingNode mappingNode = optionalVariable.get().getValue().asMapping();

		        metricsEndpoint = fillVariable(mappingNode, OPEN_TELEMETRY_METRICS_VARIABLE);
		        tracesEndpoint = fillVariable(mappingNode, OPEN_TELEMETRY_TRACES_VARIABLE);
		        logsEndpoint = fillVariable(mappingNode, OPEN_TELEMETRY_LOGS_VARIABLE);
		        stage = fillVariable(mappingNode, OPEN_TELEMETRY_DEPLOYMENT_ENVIRONMENT);
    	} else {
            // Default empty strings
            metricsEndpoint = "";
            tracesEndpoint = "";
            logsEndpoint = "";
            stage = "";
		}
	}

    private static String fillVariable(MappingNode mappingNode, String variableName) {
        // Linear scan of the mapping's entries for an exact key match; a missing key yields an
        // empty string.
        Optional<Map.Entry<String, Node>> nodeEntry = mappingNode.entries().stream().filter(entry -> entry.getKey().equals(variableName)).findAny();
        return nodeEntry.isPresent() ? nodeEntry.get().getValue().asText() : "";
	}
	
	private static void addEnvConfRequirements(NevisGeneratorBase generator, Directory conf) {
		// The agent jar path is enforced, whereas the logging mode and the configuration file
		// location are only suggested defaults.
		generator.addJavaPropertyValue("-javaagent:").mustBe("/opt/agent/opentelemetry-javaagent.jar");
		generator.addJavaPropertyValue("-Dotel.javaagent.logging=").suggest("application");

		String confDirPath = conf.getPath().toString();
		generator.addJavaPropertyValue("-Dotel.javaagent.configuration-file=").suggest(confDirPath + "/otel.properties");

		String serviceVersion = "service.version=" + getServiceVersion(generator);
		String serviceInstanceId = "service.instance.id=" + getServiceInstanceId(generator);
		// Both attributes must be present in the comma-separated value.
		generator.addJavaPropertyValue("-Dotel.resource.attributes=").mustContain(",", serviceVersion, serviceInstanceId);

		// Stage is lower-cased, so "PROD" yields deployment.environment=prod.
		if (!stage.isEmpty()) {
			generator.addJavaPropertyValue("-Dotel.resource.attributes=")
				.mustContain(",", "deployment.environment=" + stage.toLowerCase());
		}
		
		// Adds a provisioning shell test that the agent jar exists on the target.
		Current.provisioningBuilder().check("[ -f '/opt/agent/opentelemetry-javaagent.jar' ]",
				"Check if OpenTelemetry agent is available.",
				"Provide /opt/agent/opentelemetry-javaagent.jar or disable OpenTelemetry for this instance.");
	}

	private static String getServiceVersion(NevisGeneratorBase generator) {
		// On Kubernetes the host's version attribute wins; otherwise, or when it is unset, the
		// generator's default image version is used.
		String version = KubernetesUtil.isKubernetesDeployment() ? KubernetesUtil.getK8sValueOnHost(KubernetesAttribute.KUBERNETES_VERSION) : null;
		if (version == null) {
			return generator.getDefaultImageVersion();
		}
		return version;
	}
	
	private static String getServiceInstanceId(NevisGeneratorBase generator) {
		if (KubernetesUtil.isKubernetesDeployment()) {
			// The literal text $HOSTNAME is emitted rather than a resolved name.
			return "$HOSTNAME"; 
		}
        String host = Current.generationContext().getTargetHost().getPrimaryName();
        // For example, host "web1" and instance "default" give "web1-default".
        return host + "-" + generator.getInstanceName();
	}

	private static String getServiceName(NevisGeneratorBase generator) {
		if (KubernetesUtil.isKubernetesDeployment()) {
			// On Kubernetes the service is named after the target host's primary name, elsewhere
			// after the component.
			return Current.generationContext().getTargetHost().getPrimaryName(); 
		}
		return generator.getComponentName();
	}
}
