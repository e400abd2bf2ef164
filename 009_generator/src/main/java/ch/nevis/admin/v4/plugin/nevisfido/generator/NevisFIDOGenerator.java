/*
 * Generates the configuration and provisioning of one nevisfido instance. init must run first: it
 * creates the instance directory tree (conf, policy, metadata, tmp, log) and the restart command
 * that the other steps use. Callers then add policies, metadata and other files, and config
 * requirements through setConfig, withKey, setPort and setManagementPort. completeGeneration
 * writes nevisfido.yml, the env config, status.py, logging.yml, the systemd service and the
 * instance markers, plus Kubernetes resources in Kubernetes mode. Every copied file passes through
 * the shared expressionFilter at the moment it is added, so it sees only the placeholders put
 * before that call.
 */
package ch.nevis.admin.v4.plugin.nevisfido.generator;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.issue.IssueCode;
import ch.nevis.admin.v4.core.api.issue.IssueSeverity;
import ch.nevis.admin.v4.core.api.issue.SourceType;
import ch.nevis.admin.v4.core.api.provisioning.objects.Artifact;
import ch.nevis.admin.v4.core.api.provisioning.objects.Directory;
import ch.nevis.admin.v4.plugin.base.generation.generator.ExpressionFilter;
import ch.nevis.admin.v4.plugin.base.generation.generator.InstanceMarkerGenerator;
import ch.nevis.admin.v4.plugin.base.generation.generator.NevisGeneratorBase;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.YamlGenerator;
import ch.nevis.admin.v4.plugin.base.generation.generator.log4j2.Configuration;
import ch.nevis.admin.v4.plugin.base.generation.kubernetes.NevisComponent;
import ch.nevis.admin.v4.plugin.base.generation.kubernetes.NevisComponentBuilder;
import ch.nevis.admin.v4.plugin.base.generation.util.InstanceUtil;
import ch.nevis.admin.v4.plugin.base.generation.util.KubernetesUtil;
import ch.nevis.admin.v4.plugin.base.generation.util.SystemDHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class NevisFIDOGenerator extends NevisGeneratorBase {


	/**
	 * The DB schema image version defaults to the same value as the component image version.
	 */
	public static final String DEFAULT_VERSION = "8.2411.0";
	public static final String DEFAULT_DB_SCHEMA_VERSION = DEFAULT_VERSION;

	private static final String COMPONENT_NAME = "nevisfido";

	private static final String LOGGING_YML = "logging.yml";

	/**
	 * Placeholder values substituted into every file copied by generateConfiguration; a value must
	 * be put before the file that uses it is translated.
	 */
	private final ExpressionFilter expressionFilter = new ExpressionFilter();

	private Directory conf;

	private Directory policyDirectory;

	private Directory metadataDirectory;

	private final NevisFIDOLog4J2Generator logging;
	private String username;

	/**
	 * Names of patterns that added a link dispatcher configuration; as a set, a repeated name
	 * counts once, and two or more distinct names raise an error in completeGeneration.
	 */
	private final Set<String> dispatcherLinkContributors = new HashSet<>();




	public NevisFIDOGenerator() {
		this.logging = new NevisFIDOLog4J2Generator();
	}

	/**
	 * Sets the directories used by all later file generation, so it must run before addPolicy,
	 * generateMetadataConfiguration or completeGeneration; tmp and log keep files not produced by
	 * generation.
	 */
	public void init(String instanceName) {
		createInstanceDir(instanceName);
		instanceDir.owner("nvauser").group("nvbgroup");
		instanceDir.directory("tmp").owner("nvauser").group("nvbgroup").deleteUnknownFiles(false);
		conf = instanceDir.directory("conf");
		instanceDir.directory("log").deleteUnknownFiles(false);
		policyDirectory = conf.directory("policy").owner("nvauser").group("nvbgroup");
		metadataDirectory = conf.directory("metadata").owner("nvauser").group("nvbgroup");
		// For an instance path P this resolves to P/log/nevisfido.log.
		expressionFilter.put("log_file_path", getInstancePath().toAbsolutePath() + "/log/nevisfido.log");
		initRestartCommand();
	}

	@Override
	public void completeGeneration() {
		super.completeGeneration();
		// One contributor is allowed; two distinct pattern names produce a single ERROR issue
		// listing both, joined by ", ".
		if (dispatcherLinkContributors.size() > 1) {
			Current.issueRegistry().addNewIssue(IssueSeverity.ERROR, IssueCode.GENERATION_REQUIREMENT_INVALID)
					.detail(
							"Multiple Deep Link / Custom URI Link patterns '{}' have added a link dispatcher configuration.",
							String.join(", ", dispatcherLinkContributors)).source(SourceType.PATTERN, patternId).build();
		}

		// host and port placeholders are only set in Kubernetes mode, so status.py, translated
		// below, sees them only there.
		if (this.kubernetes) {
			expressionFilter.put("host", KubernetesUtil.getListenHost());
			expressionFilter.put("port", getPort().toString());
			generateK8s();
		}
		// These placeholders are put before status.py is generated; username stays null if
		// setUsername was never called.
		expressionFilter.put("management", String.valueOf(managementPort));
		expressionFilter.put("instance", instanceName);
		expressionFilter.put("username", username);
		YamlGenerator yamlGenerator = new YamlGenerator(aggregator);
		// Writes the requirements collected through setConfig and withKey, with the restart
		// command attached as the change action.
		yamlGenerator.generate(conf, "nevisfido.yml", restartCommand);
		generateEnvConf();
		generateStatusScript();
		Configuration bean = logging.getConfiguration();
		// Passing false means a change to logging.yml written here does not trigger the restart
		// command.
		OutputStream os = getLoggingOutputStream(false);
		bean.store(os);

		generateSystemD();
		generateInstanceMarkers();
	}

	public OutputStream getLoggingOutputStream(boolean restart) {
		Artifact artifact = conf.artifact(LOGGING_YML);
		// Only callers asking for restart get the restart command attached to logging.yml.
		if (restart) {
			artifact.onFileChange(restartCommand);
		}
		return artifact.getOutputStream();
	}

	private void generateInstanceMarkers() {
		InstanceMarkerGenerator generator = new InstanceMarkerGenerator(instanceName, COMPONENT_NAME);
		generator.instanceDir(getInstancePath());
		// systemctl prints a line such as MainPID=1234, and cut keeps the field after '=', giving
		// 1234.
		generator.pidSource("systemctl show " + COMPONENT_NAME + "@" + instanceName + " -p MainPID | cut -d '=' -f2");
		generator.startCommand("systemctl restart " + COMPONENT_NAME + "@" + instanceName);
		generator.stopCommand("systemctl stop " + COMPONENT_NAME + "@" + instanceName);
		generator.statusCommand("systemctl status " + COMPONENT_NAME + "@" + instanceName);
		generator.portResource(KubernetesUtil.getListenHost() + ":" + getPort());
		generator.generate(Current.provisioningBuilder());
	}

	/**
	 * The restart first restarts the systemd unit, then runs status.py; building the status call
	 * also registers a python3 check.
	 */
	protected void initRestartCommand() {
		String c1 = "sudo systemctl restart " + COMPONENT_NAME + "@" + instanceName;
		String c2 = getStatusScriptCall();
		restartCommand = InstanceUtil.createInstanceRestartCommand(COMPONENT_NAME, instanceName, new String[]{c1, c2});
	}

	private String getStatusScriptCall() {
		String label = "Verify python3 is installed and found";
		String failureMessage = "python3 not found - install python 3 and ensure python3 binary is on the PATH";
		String command = "type python3";
		// Registers a provisioning check that fails with the given message when python3 cannot be
		// found.
		Current.provisioningBuilder().check(command, label, failureMessage);
		return String.format("sudo python3 %s/conf/status.py", getInstancePath().toAbsolutePath());
	}

	private void generateSystemD() {
		var systemDHelper = new SystemDHelper();
		systemDHelper.enableService(COMPONENT_NAME, instanceName);
	}

	public void generateMetadataConfiguration(InputStream inputStream) {
		generateMetadataConfiguration(inputStream, "metadata.json");
	}

	public void addPolicy(InputStream inputStream, String fileName) {
		generateConfiguration(policyDirectory, fileName, inputStream);
	}

	/**
	 * The name is stored both as a placeholder and as the config path, e.g. fileName x.json gives
	 * fido-uaf.metadata.path conf/metadata/x.json.
	 */
	public void generateMetadataConfiguration(InputStream inputStream, String fileName) {
		expressionFilter.put("metadata", fileName);
		generateConfiguration(metadataDirectory, fileName, inputStream);
		setConfig("fido-uaf.metadata.path", "conf/metadata/" + fileName);
	}

	public void generateFileFromInputStream(InputStream inputStream, String fileName) {
		generateConfiguration(conf, fileName, inputStream);
	}

	private void generateStatusScript() {
		InputStream is = NevisFIDOGenerator.class.getResourceAsStream("status.py");
		generateConfiguration(conf, "status.py", is);
	}

	private void generateConfiguration(Directory directory, String fileName, InputStream inputStream) {
		generateConfiguration(expressionFilter, directory, fileName, inputStream);
	}

	/**
	 * Every generated file gets mode rw-r-----, the service owner and group, and the restart
	 * command as its change action; an IOException becomes an IllegalStateException naming the
	 * file.
	 */
	private void generateConfiguration(ExpressionFilter expressionFilter, Directory directory, String fileName,
			InputStream inputStream) {
		try {
			OutputStream os = directory.artifact(fileName)
					.permissions("rw-r-----")
					.owner("nvauser")
					.group("nvbgroup")
					.onFileChange(getRestartCommand())
					.getOutputStream();
			expressionFilter.translate(inputStream, os);
		} catch (IOException e) {
			throw new IllegalStateException("unable to generate " + fileName, e);
		}
	}

	private void generateK8s() {
		// Port names map to the liveness and readiness probes below, which both use the management
		// port.
		Map<String, Integer> ports = new HashMap<>();
		ports.put("rest", getPort());
		ports.put("management", managementPort);
		new NevisComponentBuilder(patternName).type(NevisComponent.NEVIS_FIDO)
				.defaultVersion(DEFAULT_VERSION)
				.ports(ports)
				.livenessPath("/nevisfido/liveness")
				.livenessPortName("management")
				.readinessPath("/nevisfido/health")
				.readinessPortName("management")
				.databaseName(databaseName)
				.defaultRequiredDBVersion(getDefaultDBSchemaImageVersion())
				.trustStoreNames(getTrustStoreNames())
				.keyStoreNames(getKeyStoreNames())
				.defaultCPULimit("1000m")
				.defaultMemoryLimit("1000Mi")
				.defaultCPURequest("100m")
				.defaultMemoryRequest("700Mi")
				.build(Current.provisioningBuilder());
	}

	/**
	 * Resolves the configured port through KubernetesUtil, with the FIDO default port as the
	 * fallback.
	 */
	private Integer getPort() {
		return KubernetesUtil.resolvePort(port, KubernetesUtil.FIDO_DEFAULT_PORT);
	}

	public String getDefaultImageVersion() {
		return DEFAULT_VERSION;
	}

	public String getDefaultDBSchemaImageVersion() {
		return DEFAULT_DB_SCHEMA_VERSION;
	}

	public NevisFIDOLog4J2Generator getLog4J2Generator() {
		return logging;
	}

	public String getComponentName() {
		return COMPONENT_NAME;
	}

	public NevisComponent getNevisComponent() {
		return NevisComponent.NEVIS_FIDO;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public Directory getConfDirectory() {
		return conf;
	}

	public RequirementBuilder withKey(String key) {
		return newRequirementBuilder(at("Key", key));
	}

	/**
	 * Each setConfig overload adds a requirement on the given key that feeds nevisfido.yml.
	 */
	public void setConfig(String key, String value) {
		newRequirementBuilder(at("Key", key)).mustBe(value);
	}

	public void setConfig(String key, List<String> values) {
		newRequirementBuilder(at("Key", key)).mustContain("unused", values);
	}

	public void setConfig(String key, Boolean value) {
		newRequirementBuilder(at("Key", key)).mustBe(value);
	}

	public void setConfig(String key, Integer value) {
		newRequirementBuilder(at("Key", key)).mustBe(value);
	}

	@Override
	public void setManagementPort(Integer managementPort) {
		super.setManagementPort(managementPort);
		setConfig("management.server.port", managementPort);
		setConfig("management.healthchecks.enabled", true);
	}

    @Override
    public void setPort(Integer port) {
        // server.port receives the resolved port rather than the raw argument.
        super.setPort(port);
        withKey("server.port").mustBe(getPort());
    }
}
