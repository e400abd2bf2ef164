/*
 * Provisions an Elasticsearch node under /var/opt/elasticsearch, owned by the elasticsearch user
 * and group. The fluent with* setters collect the node name, transport host, URL, retention time
 * and version; any value left unset falls back to a plugin default. validate() loads those
 * defaults, checks the URL and installed package version, and opens the port. It must run before
 * completeGeneration(), which lays down the directories, the systemd unit, the cron cleanup, the
 * config and report files and the instance markers. The action scripts run only when a generated
 * file changes: the unit triggers install, elasticsearch.yml triggers activate, and the markers
 * trigger prepare.
 */
package ch.nevis.admin.v4.plugin.monitoring.generator.elasticsearch;

import ch.nevis.admin.v4.core.api.annotation.Plugin;
import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.issue.Issue;
import ch.nevis.admin.v4.core.api.issue.IssueCode;
import ch.nevis.admin.v4.core.api.issue.IssueSeverity;
import ch.nevis.admin.v4.core.api.issue.SourceType;
import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.provisioning.objects.Artifact;
import ch.nevis.admin.v4.core.api.provisioning.objects.CommandInstruction;
import ch.nevis.admin.v4.core.api.provisioning.objects.Directory;
import ch.nevis.admin.v4.core.api.provisioning.objects.Phase;
import ch.nevis.admin.v4.core.api.rendering.RenderingService;
import ch.nevis.admin.v4.core.api.rendering.RenderingType;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import ch.nevis.admin.v4.plugin.base.generation.generator.InstanceMarkerGenerator;
import ch.nevis.admin.v4.plugin.base.generation.property.URL;
import ch.nevis.admin.v4.plugin.base.generation.util.InstanceUtil;
import ch.nevis.admin.v4.plugin.monitoring.generator.AbstractGenerator;
import ch.nevis.admin.v4.plugin.monitoring.util.VersionChecker;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@Plugin("Elasticsearch Generator")
public class ElasticsearchGenerator extends AbstractGenerator {
  private static final Logger LOG = ServiceProvider.get(LogService.class).getLogger(ElasticsearchGenerator.class);

  private static final String ELASTICSEARCH_PATH = "elasticsearch";
  /**
   * The service runs as a user and a group that both share the component name "elasticsearch".
   */
  private static final String USER = ELASTICSEARCH_PATH;
  private static final String GROUP = ELASTICSEARCH_PATH;

  /**
   * Settings supplied through the with* methods; a null or empty value makes the generation steps
   * fall back to getDefaultValue lookups.
   */
  private String version;
  private String nodeName;
  private String transportHost;
  private URL network;
  private Integer dataRetentionTime;

  /**
   * These are keys both for the default lookups and for the elasticsearch.yml template variables.
   */
  private static final String NETWORK_HOST = "networkHost";
  private static final String NETWORK_PORT = "networkPort";
  private static final String ELASTICSEARCH = "Elasticsearch";

  public ElasticsearchGenerator() {
    // Takes the deployable pattern from the current generation context.
    super(Current.generationContext().getDeployablePattern());
  }

  /**
   * Elasticsearch node name.
   *
   * @param nodeName Node name.
   *
   * @return this.
   */
  public ElasticsearchGenerator withNodeName(final String nodeName) {
    this.nodeName = nodeName;
    return this;
  }

  /**
   * Set transport host for elasticsearch node.
   *
   * @param transportHost node transport host.
   *
   * @return this.
   */
  public ElasticsearchGenerator withTransportHost(final String transportHost) {
    this.transportHost = transportHost;
    return this;
  }

  /**
   * Set elasticsearch node url.
   *
   * @param network elasticsearch node url.
   *
   * @return this.
   */
  public ElasticsearchGenerator withNetwork(final URL network) {
    this.network = network;
    return this;
  }

  /**
   * Set data retention time.
   *
   * @param retentionTime elasticsearch data retention time.
   *
   * @return this.
   */
  public ElasticsearchGenerator withDataRetentionTime(final Integer retentionTime) {
    this.dataRetentionTime = retentionTime;
    return this;
  }

  /**
   * Set elasticsearch version.
   *
   * @param version elasticsearch version.
   *
   * @return this.
   */
  public ElasticsearchGenerator withVersion(final String version) {
    this.version = version;
    return this;
  }

  @Override
  protected Path getInstancePath() {
    // Every generated path hangs off this root, giving /var/opt/elasticsearch.
    return Paths.get("/var", "opt", "elasticsearch");
  }

  private Path getConfigPath() {
    // Resolves to /var/opt/elasticsearch/config, which holds env.conf, jvm.options,
    // log4j2.properties and elasticsearch.yml.
    return Paths.get(getInstancePath().toString(), "config");
  }

  @Override
  protected Directory getCommandDirectory() {
    // Base directory for command files; deleteUnknownFiles(false) keeps files on the host that
    // this generator did not produce.
    return Current.provisioningBuilder()
        .directory(getInstancePath())
        .owner(USER)
        .group(GROUP)
        .deleteUnknownFiles(false);
  }

  @Override
  public CommandInstruction restartCommand() {
    return restartCommand(ELASTICSEARCH_PATH);
  }

  @Override
  public String getComponentName() {
    return ELASTICSEARCH_PATH;
  }

  @Override
  public void validate() {
    Map<String, String> vars = new HashMap<>();
    vars.put("instance.dir", getInstancePath().toString());
    // Defaults are loaded before anything calls getDefaultValue, with instance.dir set to the
    // instance path.
    loadDefaults(vars);
    // When no version was given, a range is used instead; completeGeneration later reads this
    // field to pick the yml template, so it depends on validate having filled it.
    if (version == null) {
      version = "6.5.4-6.8.0";
    }
    // Any missing URL or port is recorded as an issue, and validation carries on.
    validatePort();
    VersionChecker.ensureInstalledVersion(VersionChecker.PackageName.ELASTICSEARCH, getMinVersion(version), getMaxVersion(version));
    new InstanceUtil(ELASTICSEARCH.toLowerCase(), "default").ensurePortsOpen(patternId, new String[]{ getPortResource().replace("http://", "") });
    super.validate();
  }

  /**
   * Records an ERROR issue in the registry rather than throwing. A missing URL and a URL without a
   * port are reported separately, and the port is checked only when a URL exists.
   */
  private void validatePort(){
    if (network == null) {
      final Issue issue = Current.issueRegistry().addNewIssue(IssueSeverity.ERROR, IssueCode.PROPERTY_VALIDATION_FAILURE)
          .source(SourceType.PROPERTY, "Elasticsearch url")
          .detail("Elasticsearch host is required");
      issue.build();
    } else if (network.getPort() == null) {
      final Issue issue = Current.issueRegistry().addNewIssue(IssueSeverity.ERROR, IssueCode.PROPERTY_VALIDATION_FAILURE)
          .source(SourceType.PROPERTY, "Elasticsearch port")
          .detail("Elasticsearch port is required");
      issue.build();
    }
  }

  private void generateElasticsearchSystemdConfig() {
    // Copies systemd.template unchanged to /etc/systemd/system/elasticsearch.service as root in
    // the INSTALL phase. When that file changes, the install action script runs.
    Current.provisioningBuilder()
        .directory(Paths.get("/etc/systemd/system"))
        .deleteUnknownFiles(false)
        .artifact("elasticsearch.service")
        .owner("root")
        .group("root")
        .readFrom(ElasticsearchGenerator.class.getResourceAsStream("systemd.template"))
        .permissions("rw-rw-r--")
        .onFileChange(executeActionScript("install", ELASTICSEARCH_PATH))
        .phase(Phase.INSTALL);
  }

  private void generateLogRetentionConfigs() {
    // Writes a root-owned cron file in /etc/cron.d, rendered from a Mustache template with a
    // single variable.
    final Artifact artifact = Current.provisioningBuilder()
        .directory(Paths.get("/etc/cron.d"))
        .deleteUnknownFiles(false)
        .artifact("elastic-cleanup-logs")
        .owner("root")
        .group("root")
        .permissions("rw-rw-r--")
        .phase(Phase.INSTALL);

    final OutputStream os = artifact.getOutputStream();
    final InputStream is = ElasticsearchGenerator.class.getResourceAsStream("elastic-cleanup-logs.template");
    final Map<String, String> expressions = new HashMap<>();
    // The configured retention time is used if set; otherwise the plugin default for
    // "retentionTime" is used.
    expressions.put("retentionTime", dataRetentionTime == null ? getDefaultValue(ELASTICSEARCH, "retentionTime") : String.valueOf(dataRetentionTime));
    ServiceProvider.get(RenderingService.class).getProvider(RenderingType.MUSTACHE).render(is, expressions, os);
  }

  /**
   * Declares the instance root and its config, logs and data subdirectories with elasticsearch
   * ownership, without deleting unknown files.
   */
  private void createPaths() {
    Current.provisioningBuilder()
        .directory(getInstancePath())
        .deleteUnknownFiles(false)
        .group(GROUP)
        .owner(USER);
    Current.provisioningBuilder()
        .directory(getConfigPath())
        .deleteUnknownFiles(false)
        .group(GROUP)
        .owner(USER);
    Current.provisioningBuilder()
        .directory(Paths.get(getInstancePath().toString(), "logs"))
        .deleteUnknownFiles(false)
        .group(GROUP)
        .owner(USER);
    Current.provisioningBuilder()
        .directory(Paths.get(getInstancePath().toString(), "data"))
        .deleteUnknownFiles(false)
        .group(GROUP)
        .owner(USER);
  }

  private void generateInstanceMarkers() {
    // The escaped "%s" survives the first format, giving "systemctl %s elasticsearch"; each later
    // format fills in the verb, for example "systemctl start elasticsearch".
    String command = String.format("systemctl %s %s", "%s", ELASTICSEARCH_PATH);
    InstanceMarkerGenerator instanceMarkerGenerator = new InstanceMarkerGenerator("default", ELASTICSEARCH);
    instanceMarkerGenerator.instanceDir(getInstancePath());
    instanceMarkerGenerator.startCommand(String.format(command, "start"));
    instanceMarkerGenerator.stopCommand(String.format(command, "stop"));
    instanceMarkerGenerator.statusCommand(String.format(command, "status"));
    // The PID comes from systemctl's "MainPID=<n>" line; cut keeps the text after '='.
    instanceMarkerGenerator.pidSource(String.format("systemctl show %s -p MainPID | cut -d '=' -f2", ELASTICSEARCH_PATH));
    instanceMarkerGenerator.sourcePattern(Current.generationContext().getDeployablePattern());
    instanceMarkerGenerator.portResource(getPortResource());
    // Marker changes trigger the prepare action script.
    instanceMarkerGenerator.generate(Current.provisioningBuilder(), executeActionScript("prepare", ELASTICSEARCH_PATH));
  }

  /**
   * Runs the generation steps in order once validate has run. It reads network directly, so a URL
   * must have been set.
   */
  public void completeGeneration() {
    LOG.debug("start generation");
    createPaths();
    final Map<String, Object> expressions = new HashMap<>();
    // The action-script template receives the node URL as "host".
    expressions.put("host", network.toString());
    expressions.put("command.extend.prepare", readExtendCommandFile("prepare", null));
    // The activate extension reads the same map, which already holds host and the prepare
    // extension, so these puts must stay in this order.
    expressions.put("command.extend.activate", readExtendCommandFile("activate", expressions));
    prepareActionScript(expressions, ELASTICSEARCH_PATH);
    generateElasticsearchSystemdConfig();
    generateLogRetentionConfigs();
    generateElasticsearchEnvConfigs();
    generateReportsConfig();
    generateConfigFiles("jvm.options", "config/jvm.options");
    generateConfigFiles("log4j2.properties", "config/log4j2.properties");
    generateRemoveOldIndices("elasticsearch-remove-old-indices");
    generateElasticsearchYmlConfigs();
    generateInstanceMarkers();
    LOG.debug("complete generation");
  }

  /**
   * Treats both null and "" as unset, so an empty string still falls back to the default.
   */
  private static boolean isEmpty(final String s) {
    return s == null || s.length() == 0;
  }

  private void generateElasticsearchEnvConfigs() {
    final Artifact artifact = Current.provisioningBuilder()
        .directory(getConfigPath())
        .deleteUnknownFiles(false)
        .artifact("env.conf")
        .owner(USER)
        .group(GROUP)
        .permissions("rw-rw-r--");

    final OutputStream os = artifact.getOutputStream();
    // Rendered with an empty expression map, so only the template's literal text and empty
    // variables reach env.conf.
    final InputStream is = ElasticsearchGenerator.class.getResourceAsStream("config/env.conf.mustache");
    final Map<String, String> expressions = new HashMap<>();
    ServiceProvider.get(RenderingService.class).getProvider(RenderingType.MUSTACHE).render(is, expressions, os);
  }

  private void generateConfigFiles(final String fileName, final String filePath) {
    generateFiles(getConfigPath(), fileName, filePath);
  }

  /**
   * Copies a classpath resource under this class's package unchanged into the given directory,
   * owned by elasticsearch with mode rw-rw-r--.
   */
  private static void generateFiles(final Path directory, final String fileName, final String filePath) {
    Current.provisioningBuilder()
        .directory(directory)
        .deleteUnknownFiles(false)
        .artifact(fileName)
        .owner(USER)
        .group(GROUP)
        .permissions("rw-rw-r--")
        .readFrom(ElasticsearchGenerator.class.getResourceAsStream(filePath));
  }

  private void generateRemoveOldIndices(final String fileName) {
    // The index-removal script sits directly in the instance root and, unlike the other files, is
    // executable (rwxrwxr--).
    Current.provisioningBuilder()
        .directory(getInstancePath())
        .deleteUnknownFiles(false)
        .artifact(fileName)
        .owner(USER)
        .group(GROUP)
        .permissions("rwxrwxr--")
        .readFrom(ElasticsearchGenerator.class.getResourceAsStream(fileName));
  }

  private void generateElasticsearchYmlConfigs() {
    // elasticsearch.yml is the only config file whose change triggers the activate action script.
    final Artifact artifact = Current.provisioningBuilder()
      .directory(getConfigPath())
      .deleteUnknownFiles(false)
      .artifact("elasticsearch.yml")
      .owner(USER)
      .group(GROUP)
      .onFileChange(executeActionScript("activate", ELASTICSEARCH_PATH))
      .permissions("rw-rw-r--");

    final OutputStream os = artifact.getOutputStream();
    try {
      // The template name comes from getComponentMustacheByVersion for "elasticsearch" and the
      // lower bound of the version range, under config/.
      final InputStream is = ElasticsearchGenerator.class.getResourceAsStream(String.format("config/%s", getComponentMustacheByVersion(ELASTICSEARCH.toLowerCase(), getMinVersion(version))));
      final Map<String, String> expressions = new HashMap<>();
      // Node name and transport host use the given value unless it is null or empty; the data and
      // log paths always come from the defaults.
      expressions.put("name", isEmpty(nodeName) ? getDefaultValue(ELASTICSEARCH, "name") : nodeName);
      expressions.put("dataPath", getDefaultValue(ELASTICSEARCH, "dataPath"));
      expressions.put("logsPath", getDefaultValue(ELASTICSEARCH, "logPath"));
      expressions.put("transportHost", isEmpty(transportHost) ? getDefaultValue(ELASTICSEARCH, "transportHost") : transportHost);

      // With a URL, its host and port are used; otherwise both fall back to the networkHost and
      // networkPort defaults.
      if (network != null) {
        expressions.put(NETWORK_HOST, network.getHost());
        expressions.put(NETWORK_PORT, String.valueOf(network.getPort()));
      } else {
        expressions.put(NETWORK_HOST, getDefaultValue(ELASTICSEARCH, NETWORK_HOST));
        expressions.put(NETWORK_PORT, getDefaultValue(ELASTICSEARCH, NETWORK_PORT));
      }

      ServiceProvider.get(RenderingService.class).getProvider(RenderingType.MUSTACHE).render(is, expressions, os);
    } catch (final NullPointerException ex) {
      final String errorMsg = "Elasticsearch configuration file not found for version " + version;
      LOG.error(errorMsg, ex);
      throw new IllegalArgumentException(errorMsg);
    }

  }

  private String getPortResource() {
    // Without a URL, this returns "defaultHost:defaultPort", built from the two network defaults.
    return network != null ? network.toString()
      : getDefaultValue(ELASTICSEARCH, NETWORK_HOST) + ":" + getDefaultValue(ELASTICSEARCH, NETWORK_PORT);
  }

  private void generateReportsFiles(final String fileName, final String filePath) {
    // Drops the file name from the resource path and uses the remaining segments as the target
    // directory under the instance root. For example,
    // "reports/standard/v1/reports/acaa/Countries.mustache" is written to
    // /var/opt/elasticsearch/reports/standard/v1/reports/acaa.
    String[] paths = filePath.split("/");
    paths = Arrays.copyOf(paths, paths.length - 1);
    final Path fileDirectory = Paths.get(getInstancePath().toString(), paths);
    generateFiles(fileDirectory, fileName, filePath);
  }

  private void generateReportsConfig() {
    // The first six reports land in reports/standard/v1/reports; the rest land in its acaa
    // subdirectory, mirroring their resource paths.
    generateReportsFiles("AccountModifications.mustache", "reports/standard/v1/reports/AccountModifications.mustache");
    generateReportsFiles("DormantAuthorizations.mustache", "reports/standard/v1/reports/DormantAuthorizations.mustache");
    generateReportsFiles("DormantAuthorizationsMax.mustache", "reports/standard/v1/reports/DormantAuthorizationsMax.mustache");
    generateReportsFiles("SessionHistory.mustache", "reports/standard/v1/reports/SessionHistory.mustache");
    generateReportsFiles("TrafficStatistics.mustache", "reports/standard/v1/reports/TrafficStatistics.mustache");
    generateReportsFiles("UsageBilling.mustache", "reports/standard/v1/reports/UsageBilling.mustache");
    generateReportsFiles("Countries.mustache", "reports/standard/v1/reports/acaa/Countries.mustache");
    generateReportsFiles("DeviceRecogDistrib.mustache", "reports/standard/v1/reports/acaa/DeviceRecogDistrib.mustache");
    generateReportsFiles("Devices.mustache", "reports/standard/v1/reports/acaa/Devices.mustache");
    generateReportsFiles("GeolocationDistrib.mustache", "reports/standard/v1/reports/acaa/GeolocationDistrib.mustache");
    generateReportsFiles("LoginTimeOfDay.mustache", "reports/standard/v1/reports/acaa/LoginTimeOfDay.mustache");
    generateReportsFiles("MaxRiskScoreDistrib.mustache", "reports/standard/v1/reports/acaa/MaxRiskScoreDistrib.mustache");
    generateReportsFiles("ReportMainQuery.mustache", "reports/standard/v1/reports/acaa/ReportMainQuery.mustache");
    generateReportsFiles("RiskStatesDistrib.mustache", "reports/standard/v1/reports/acaa/RiskStatesDistrib.mustache");
    generateReportsFiles("TimeOfDayDistrib.mustache", "reports/standard/v1/reports/acaa/TimeOfDayDistrib.mustache");
    generateReportsFiles("TotalRiskScoreDistrib.mustache", "reports/standard/v1/reports/acaa/TotalRiskScoreDistrib.mustache");
  }
}
