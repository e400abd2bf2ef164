/*
 * Generates one nevisMeta instance: the instance directory with conf/nevismeta.properties,
 * conf/logging.yml and status.sh, systemd enablement, instance markers and, for Kubernetes, a
 * component descriptor. Callers first call init, then the setters for stores, endpoint, client
 * auth, URL and custom properties. The base class then calls addCustomRequirements, which turns
 * that state into requirements on keys under one property signature. After that,
 * completeGeneration writes the files, and PropertiesGenerator turns the collected requirements
 * back into the properties file. Because confDirectory is assigned only in init, calling
 * completeGeneration without init leaves every conf artifact without a directory.
 */
package ch.nevis.admin.v4.plugin.nevismeta.generator;

import static ch.nevis.admin.v4.plugin.nevismeta.generator.NevisMetaConfigParameterNames.*;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.issue.IssueCode;
import ch.nevis.admin.v4.core.api.issue.SourceType;
import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.provisioning.objects.Artifact;
import ch.nevis.admin.v4.core.api.provisioning.objects.CommandInstruction;
import ch.nevis.admin.v4.core.api.provisioning.objects.Directory;
import ch.nevis.admin.v4.core.api.provisioning.objects.Phase;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import ch.nevis.admin.v4.plugin.base.generation.generator.ExpressionFilter;
import ch.nevis.admin.v4.plugin.base.generation.generator.InstanceMarkerGenerator;
import ch.nevis.admin.v4.plugin.base.generation.generator.NevisGeneratorBase;
import ch.nevis.admin.v4.plugin.base.generation.generator.PropertiesGenerator;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.log4j2.Configuration;
import ch.nevis.admin.v4.plugin.base.generation.kubernetes.NevisComponent;
import ch.nevis.admin.v4.plugin.base.generation.kubernetes.NevisComponentBuilder;
import ch.nevis.admin.v4.plugin.base.generation.util.InstanceUtil;
import ch.nevis.admin.v4.plugin.base.generation.util.KubernetesUtil;
import ch.nevis.admin.v4.plugin.base.generation.util.SystemDHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class NevisMetaGenerator extends NevisGeneratorBase {

  /**
   * Logger obtained through the service registry; it is used only for the systemd debug message.
   */
  private static final Logger LOG =
      ServiceProvider.get(LogService.class).getLogger(NevisMetaGenerator.class);

  /**
   * Returned by getDefaultImageVersion and passed to the Kubernetes builder as the default image
   * version.
   */
  public static final String DEFAULT_VERSION = "8.2411.0";
  public static final String DEFAULT_DB_SCHEMA_VERSION = "8.2411.0";
  private static final String COMPONENT_NAME = "nevismeta";
  private static final String NEVISMETA_PROPERTIES_FILE_NAME = "nevismeta.properties";
  /**
   * Shared key prefix: setNevisMetaProperty registers under it and generateNevisMetaProperties
   * reads it back, so both must use the same signature.
   */
  private static final String NEVISMETA_PROPERTIES_SIG = "NevisMetaProperty";

  private Directory confDirectory;
  private String frontendKeyStorePath;
  private String frontendKeyStorePass;
  private String frontendTrustStorePath;
  private String frontendTrustStorePass;
  private String authSignerTrustStorePath;
  private String nevisIDMEndPoint;
  private String dbConnectionUrl;
  private Map<String, String> customProperties;
  /**
   * Suggested for server.tls.client-auth unless setClientAuth replaces it.
   */
  private String clientAuth = "requested";

  /**
   * Created once per generator; its Configuration can be changed through the getters until
   * completeGeneration stores it as logging.yml.
   */
  private NevisMetaLog4J2Generator logging;

  public NevisMetaGenerator() {
    logging = new NevisMetaLog4J2Generator();
  }

  /**
   * Creates the instance directory and conf with rwxr-x--- permissions; the port goes into the
   * inherited field and is resolved later by getPort.
   */
  public void init(String instanceName, Integer port) {
    super.createInstanceDir(instanceName);
    confDirectory = instanceDir.directory("conf").permissions("rwxr-x---");
    this.port = port;
  }

  @Override
  public void completeGeneration() {
    super.completeGeneration();

    // Requests that the resolved listen address, for example host:8080 for port 8080, be open for
    // this pattern.
    String address = getHost() + ":" + getPort();
    instanceUtil.ensurePortsOpen(patternId, address);
    instanceDir.owner("nvauser").group("nvbgroup");
    // Keeps files already present in log and tmp, so existing logs are not removed on
    // regeneration.
    instanceDir.directory("log").owner("nvauser").group("nvbgroup").deleteUnknownFiles(false);
    instanceDir.directory("tmp").owner("nvauser").group("nvbgroup").deleteUnknownFiles(false);
    // Fetched before the properties file is created, because it is attached as that file's
    // onFileChange action.
    CommandInstruction restart = getRestartCommand();
    generateEnvConf();
    Configuration bean = logging.getConfiguration();
    OutputStream os = getLoggingOutputStream();
    bean.store(os);
    // Runs after addCustomRequirements has filled the aggregator, so every suggested and required
    // key is present.
    generateNevisMetaProperties(restart);
    generateSystemD();
    generateRestartCommand();
    generateInstanceMarkers();
    if (kubernetes) {
      generateK8s();
    }
  }

  private void generateK8s() {
    // The probes use the management port, so both ports are named here for the liveness and
    // readiness settings to refer to.
    Map<String, Integer> ports = new HashMap<>();
    ports.put("rest", getPort());
    ports.put("management", managementPort);
    new NevisComponentBuilder(patternName)
        .type(NevisComponent.NEVIS_META)
        .defaultVersion(DEFAULT_VERSION)
        .ports(ports)
        .livenessPath("/liveness")
        .livenessPortName("management")
        .readinessPath("/health")
        .readinessPortName("management")
        .databaseName(databaseName)
        .defaultRequiredDBVersion(getDefaultDBSchemaImageVersion())
        .trustStoreNames(getTrustStoreNames())
        .keyStoreNames(getKeyStoreNames())
        .defaultCPULimit("1000m")
        .defaultMemoryLimit("1500Mi")
        .defaultCPURequest("20m")
        .defaultMemoryRequest("200Mi")
        .build(Current.provisioningBuilder());
  }

  /**
   * Returns a requirement builder for the key under the nevismeta signature; the chained suggest
   * or mustBe call supplies the value.
   */
  public RequirementBuilder setNevisMetaProperty(String key) {
    return newRequirementBuilder(at(NEVISMETA_PROPERTIES_SIG, key));
  }

  public void setFrontendKeyStore(String keyStorePath, String passPhrase) {
    this.frontendKeyStorePath = keyStorePath;
    this.frontendKeyStorePass = passPhrase;
  }

  /**
   * Despite the parameter name, the path stored here is the frontend trust store.
   */
  public void setFrontendTrustStore(String keyStorePath, String passPhrase) {
    this.frontendTrustStorePath = keyStorePath;
    this.frontendTrustStorePass = passPhrase;
  }

  public void setAuthSignerTrustStorePath(String authSignerTrustStorePath) {
    this.authSignerTrustStorePath = authSignerTrustStorePath;
  }

  public void setNevisIDMEndPoint(String nevisIDMEndPoint) {
    this.nevisIDMEndPoint = nevisIDMEndPoint;
  }

  public void setClientAuth(String clientAuth) {
    this.clientAuth = clientAuth;
  }

  @Override
  protected void initRestartCommand() {
    // The first command restarts the templated unit nevismeta@instanceName; the second runs the
    // status.sh that generateRestartCommand writes into the instance path.
    String c1 = "sudo systemctl restart " + COMPONENT_NAME + "@" + instanceName;
    String c2 = "sudo " + getInstancePath().resolve("status.sh");
    this.restartCommand =
        InstanceUtil.createInstanceRestartCommand(COMPONENT_NAME, instanceName, c1, c2);
  }

  public NevisMetaGenerator setDbConnectionUrl(String dbConnectionUrl) {
    this.dbConnectionUrl = dbConnectionUrl;
    return this;
  }

  private static String getHost() {
    return KubernetesUtil.getListenHost();
  }

  private String getManagementHost() {
    // In Kubernetes the management endpoint binds all interfaces so the pod probes can reach it;
    // otherwise it stays on loopback.
    return kubernetes ? "0.0.0.0" : "localhost";
  }

  private Integer getPort() {
    // Resolves the port passed to init against the component default port.
    return KubernetesUtil.resolvePort(port, KubernetesUtil.META_DEFAULT_PORT);
  }

  @Override
  protected void addCustomRequirements() {
    // Without an IDM endpoint the provider is suggested as "none"; with one, the provider is
    // "nevisIdm" and the endpoint key gets that URL.
    if (nevisIDMEndPoint == null) {
      setNevisMetaProperty(USERDATA_SERVICE_PROVIDER).suggest("none");
    } else {
      setNevisMetaProperty(USERDATA_SERVICE_PROVIDER).suggest("nevisIdm");
      setNevisMetaProperty(USERDATA_SERVICE_PROVIDER_ENDPOINT).suggest(nevisIDMEndPoint);
    }
    setNevisMetaProperty(TLS_CLIENT_AUTH).suggest(clientAuth);
    setNevisMetaProperty(NINJA_USER_GETTER).suggest("AttributeUserGetter(source=loginId)");
    setNevisMetaProperty(NINJA_ROLE_GETTER)
        .suggest("TokenRoleGetter,StaticRoleGetter(roles='user')");
    setNevisMetaProperty(NINJA_SEC_ROLE_MAPPING).suggest("group");
    setNevisMetaProperty(NINJA_ADJUST_IDENTITY).suggest(Boolean.FALSE.toString());
    setNevisMetaProperty(NINJA_LOG_DEBUG).suggest(Boolean.FALSE.toString());
    // The server, database, TLS and management keys are added last.
    setNevisMetaProperties();
  }

  private void generateSystemD() {
    SystemDHelper systemDHelper = new SystemDHelper();
    LOG.debug("using minimal systemd integration for instance '{}'", instanceName);
    systemDHelper.enableService(COMPONENT_NAME, instanceName);
  }

  private void generateInstanceMarkers() {
    InstanceMarkerGenerator generator =
        new InstanceMarkerGenerator(instanceName, COMPONENT_NAME);
    generator.instanceDir(getInstancePath());
    // systemctl prints a line such as MainPID=1234, and cut keeps the text after '=', which yields
    // 1234.
    generator.pidSource(
        "systemctl show " + COMPONENT_NAME + "@" + instanceName + " -p MainPID | cut -d '=' -f2");

    generator.startCommand("systemctl restart " + COMPONENT_NAME + "@" + instanceName);
    generator.stopCommand("systemctl stop " + COMPONENT_NAME + "@" + instanceName);
    generator.statusCommand("systemctl status " + COMPONENT_NAME + "@" + instanceName);
    generator.portResource(getHost() + ":" + getPort());
    generator.generate(Current.provisioningBuilder());
  }

  private void generateNevisMetaProperties(CommandInstruction restartInstruction) {
    Artifact artifact =
        confDirectory
            .artifact(NEVISMETA_PROPERTIES_FILE_NAME)
            .permissions("rw-r-----")
            .owner("nvauser")
            .group("nvbgroup")
            .onFileChange(restartInstruction);
    // Collects every requirement registered under the signature from the shared aggregator into
    // one Properties object.
    PropertiesGenerator propertiesGenerator = new PropertiesGenerator(aggregator);
    Properties nevisMetaProperties = propertiesGenerator.generate(at(NEVISMETA_PROPERTIES_SIG));
    try (OutputStream out = artifact.getOutputStream()) {
      // With a null comment, Properties.store still writes its timestamp comment line before the
      // entries.
      nevisMetaProperties.store(out, null);
    } catch (IOException e) {
      // A write failure is recorded as a generation issue against the master pattern instead of
      // being thrown, so generation goes on; status.sh failures are handled differently.
      Current.issueRegistry()
          .addNewIssue(e, IssueCode.GENERATION_UNEXPECTED_ERROR)
          .source(SourceType.PATTERN, getMasterPattern().getId())
          .detail(
              "Failed to create nevismeta.properties :" + e)
          .build();
    }
  }

  private void setNevisMetaProperties() {
    // Custom entries are registered with mustBe before the defaults below; String.valueOf turns a
    // null key into "null".
    if (customProperties != null) {
      for (Map.Entry<String, String> entry : customProperties.entrySet()) {
        setNevisMetaProperty(String.valueOf(entry.getKey())).mustBe(entry.getValue());
      }
    }
    setNevisMetaProperty(SERVER_NAME).suggest(instanceName);
    setNevisMetaProperty(SERVER_PORT).suggest(getPort());
    setNevisMetaProperty(SERVER_HOST).suggest(getHost());
    // The URL key is registered only when setDbConnectionUrl was called with a non-null value.
    if (dbConnectionUrl != null) {
      setNevisMetaProperty(DATABASE_CONNECTION_URL).suggest(dbConnectionUrl);
    }
    setNevisMetaProperty(DATABASE_MIGRATION).suggest(true);
    setNevisMetaProperty(SERVER_TLS_KEYSTORE).suggest(frontendKeyStorePath);
    setNevisMetaProperty(SERVER_TLS_KEYSTORE_PASS_PHRASE).suggest(frontendKeyStorePass);
    setNevisMetaProperty(SERVER_TLS_TRUSTSTORE).suggest(frontendTrustStorePath);
    setNevisMetaProperty(SERVER_TLS_TRUSTSTORE_PASS_PHRASE).suggest(frontendTrustStorePass);
    setNevisMetaProperty(SERVER_AUTH_NINJA_TRUSTSTORE).suggest(authSignerTrustStorePath);
    // Health checks and the management port are fixed because status.sh and the Kubernetes probes
    // call the management /health endpoint.
    setNevisMetaProperty(MANAGEMENT_HEALTHCHECKS_ENABLED).mustBe(true);
    setNevisMetaProperty(MANAGEMENT_SERVER_PORT).mustBe(managementPort);
    setNevisMetaProperty(MANAGEMENT_SERVER_HOST).suggest(getManagementHost());
  }

  private void generateRestartCommand() {
    ExpressionFilter filter = new ExpressionFilter();
    filter.put("host", getHost());
    filter.put("port", String.valueOf(getPort()));
    filter.put(
        "managementEndpoint", "http://" + getManagementHost() + ":" + managementPort + "/health");
    try {
      // Written in the CONFIGURE phase and marked executable for the owner and group.
      OutputStream os =
          instanceDir
              .artifact("status.sh")
              .phase(Phase.CONFIGURE)
              .owner("nvauser")
              .group("nvbgroup")
              .permissions("rwxr-x---")
              .getOutputStream();
      // The template is read from the classpath resource named status.sh next to this class.
      filter.translate(NevisMetaGenerator.class.getResourceAsStream("status.sh"), os);
    } catch (IOException e) {
      // Unlike the properties file, a failure here aborts generation.
      throw new IllegalStateException("unable to generate status.sh", e);
    }
  }

  @Override
  public String getDefaultImageVersion() {
    return DEFAULT_VERSION;
  }

  @Override
  public String getDefaultDBSchemaImageVersion() {
    return DEFAULT_DB_SCHEMA_VERSION;
  }

  private OutputStream getLoggingOutputStream() {
    // Depends on init having set confDirectory; the caller writes the log4j2 configuration to this
    // stream.
    Artifact artifact = confDirectory.artifact("logging.yml");

    return artifact.getOutputStream();
  }

  /**
   * Returns the same Configuration that completeGeneration stores, so changes made before then end
   * up in logging.yml.
   */
  public Configuration getLogConfiguration() {
    return logging.getConfiguration();
  }

  public NevisMetaLog4J2Generator getLogConfigurationGenerator() {
    return logging;
  }

  @Override
  public String getComponentName() {
    return COMPONENT_NAME;
  }

  @Override
  public NevisComponent getNevisComponent() {
    return NevisComponent.NEVIS_META;
  }

  public Directory getConfDirectory() {
    return confDirectory;
  }

  /**
   * Must be set before addCustomRequirements runs, or its entries are not registered.
   */
  public void setCustomProperties(Map<String, String> customProperties) {
    this.customProperties = customProperties;
  }
}
