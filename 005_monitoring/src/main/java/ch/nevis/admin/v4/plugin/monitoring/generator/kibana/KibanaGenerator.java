/*
 * Generates the provisioning for a Kibana instance: a systemd unit, a kibana.yml rendered from a
 * Mustache template chosen by version, dashboard JSON files taken from the plugin jar and from an
 * optional uploaded zip, and instance markers driven through systemctl. Callers configure it with
 * the with... setters. validate() records issues for missing hosts and checks the installed
 * package version, and completeGeneration() then writes the artifacts. Each dashboard file that is
 * written also appends a curl import command to dashboardCurls. That string reaches the action
 * script through the shared expressions map.
 */
package ch.nevis.admin.v4.plugin.monitoring.generator.kibana;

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
import ch.nevis.admin.v4.plugin.base.generation.property.Attachment;
import ch.nevis.admin.v4.plugin.base.generation.property.URL;
import ch.nevis.admin.v4.plugin.base.generation.util.InstanceUtil;
import ch.nevis.admin.v4.plugin.monitoring.generator.AbstractGenerator;
import ch.nevis.admin.v4.plugin.monitoring.util.VersionChecker;
import ch.nevis.admin.v4.plugin.nevisproxy.generator.HostingProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

@Plugin("Kibana Generator")
@SuppressWarnings("squid:HiddenFieldCheck")
public class KibanaGenerator extends AbstractGenerator {

    private static final Logger LOG = ServiceProvider.get(LogService.class).getLogger(KibanaGenerator.class);

    private static final String KIBANA_STR = "kibana";
    private static final String KIBANA_STR_1ST_CHAR = "Kibana";
    private static final String USER = KIBANA_STR;
    private static final String GROUP = KIBANA_STR;
    private static final String PATH_DELIMITER = "/";
    /**
     * Jar entries whose names end with this suffix are skipped when dashboard files are collected.
     */
    private static final String ARCHIVE = "archive";

    private String version;
    private URL serverHost;
    private URL elasticHost;
    private Directory instanceDirectory;
    /**
     * Template values for the action script, filled during completeGeneration before
     * prepareActionScript reads them.
     */
    private Map<String, Object> expressions = new HashMap<>();
    /**
     * Stays null until the first dashboard file is handled, then holds one curl command per file,
     * joined with semicolons.
     */
    private String dashboardCurls;
    /**
     * When true, kibana.yml gets the default basePath; otherwise basePath is rendered empty.
     */
    private boolean protectedWithProxy = false;
    /**
     * External archive file (e.g., zip) containing Kibana's visualization templates as a json,
     * without the <b>visualization</b> dir, and is extracted into the <b>custom</b> sub-directory of
     * the Kibana instance <b>visualization</b> dir.
     */
    private Attachment visualizationTemplates;

    /**
     * The instance directory is owned by the kibana user and group and keeps files that this
     * generator does not produce.
     */
    public KibanaGenerator() {
        super(Current.generationContext().getDeployablePattern());
        this.instanceDirectory = Current.provisioningBuilder().directory(getInstancePath()).deleteUnknownFiles(false)
                .owner(USER).group(GROUP);
    }

    /**
     * The host and port set here feed the port check, kibana.yml, the dashboard import URL and the
     * instance marker.
     */
    public KibanaGenerator withKibanaHost(URL serverHost) {
        this.serverHost = serverHost;
        return this;
    }

    public KibanaGenerator withElasticHost(URL elasticHost) {
        this.elasticHost = elasticHost;
        return this;
    }

    public KibanaGenerator withVersion(String version) {
        this.version = version;
        return this;
    }

    public KibanaGenerator isProtectedWithProxy(boolean protectedWithProxy) {
        this.protectedWithProxy = protectedWithProxy;
        return this;
    }

    public KibanaGenerator withVisualizationTemplates(Attachment visualizationTemplates) {
        this.visualizationTemplates = visualizationTemplates;
        return this;
    }

    @Override
    protected Directory getCommandDirectory() {
        return Current.provisioningBuilder()
                .directory(getInstancePath())
                .owner(USER)
                .group(GROUP).deleteUnknownFiles(false);
    }

    @Override
    public CommandInstruction restartCommand() {
        return this.restartCommand(KIBANA_STR);
    }

    @Override
    public String getComponentName() {
        return KIBANA_STR;
    }

    @Override
    public void validate() {
        Map<String, String> vars = new HashMap<>();

        loadDefaults(vars);

        // Without a configured version, this default range string supplies both the minimum and
        // the maximum installed version that are checked.
        if (this.version == null) {
            this.version = "6.5.4-6.8.0";
        }
        VersionChecker.ensureInstalledVersion(VersionChecker.PackageName.KIBANA,
                getMinVersion(this.version),
                getMaxVersion(this.version));

        // The port check runs only when a host is set; a missing host is reported by validateHost
        // instead.
        if (this.serverHost != null) {
            new InstanceUtil(
                    KIBANA_STR,
                    "default").ensurePortsOpen(patternId,
                    this.serverHost.toString());
        }

        // These checks only record ERROR issues and throw nothing, so validation goes on to
        // super.validate.
        this.validateHost();
        this.validateElasticsearchHost();

        super.validate();
    }

    /**
     * Order matters here. The dashboard steps build dashboardCurls before it is put into
     * expressions. All expressions must be filled before prepareActionScript reads them.
     */
    public void completeGeneration() {
        LOG.debug("complete generation");

        generateDashboard();
        generateCustomVisualizationTemplates();
        // Stores the URL object itself, not its string form.
        expressions.put("host", this.serverHost);
        expressions.put("dashboard.curl", dashboardCurls);
        // Runs after the dashboard curl entry has been added, so the extend command file is read
        // with that value present.
        expressions.put("command.extend.activate",
                readExtendCommandFile("activate", expressions));
        prepareActionScript(expressions, KIBANA_STR);
        generateKibanaSystemdConfig();
        generateKibanaYmlConfigs();
        generateInstanceMarkers();
    }

    private void generateInstanceMarkers() {
        // Each format call fills the verb, so "start" gives "systemctl start kibana".
        String command = "systemctl %s " + KIBANA_STR;
        InstanceMarkerGenerator instanceMarkerGenerator = new InstanceMarkerGenerator("default", KIBANA_STR);
        instanceMarkerGenerator.instanceDir(getInstancePath());
        instanceMarkerGenerator.startCommand(String.format(command, "start"));
        instanceMarkerGenerator.stopCommand(String.format(command, "stop"));
        instanceMarkerGenerator.statusCommand(String.format(command, "status"));
        // Takes the MainPID=... line from systemctl and keeps the part after '=', which is the
        // bare process id.
        instanceMarkerGenerator.pidSource(String.format("systemctl show %s -p MainPID | cut -d '=' -f2", KIBANA_STR));
        instanceMarkerGenerator.portResource(this.serverHost.toString());
        instanceMarkerGenerator.sourcePattern(Current.generationContext().getDeployablePattern());

        // The marker also receives the prepare action script as an extra instruction.
        instanceMarkerGenerator.generate(Current.provisioningBuilder(),
                new CommandInstruction[]{executeActionScript("prepare", KIBANA_STR)});
    }

    @Override
    protected Path getInstancePath() {
        return Paths.get("/var", "opt", KIBANA_STR);
    }

    private void validateHost() {
        if (null == this.serverHost) {
            Issue issue = Current.issueRegistry()
                    .addNewIssue(IssueSeverity.ERROR, IssueCode.PROPERTY_VALIDATION_FAILURE)
                    .source(SourceType.PROPERTY, "Hostname")
                    .detail("Hostname is required");
            issue.build();
        } else if (this.serverHost.getPort() == null) {
            Issue issue = Current.issueRegistry()
                    .addNewIssue(IssueSeverity.ERROR, IssueCode.PROPERTY_VALIDATION_FAILURE)
                    .source(SourceType.PROPERTY, "Kibana port")
                    .detail("Kibana port is required");
            issue.build();
        }
    }

    private void validateElasticsearchHost() {
        if (null == this.elasticHost) {
            Issue issue = Current.issueRegistry()
                    .addNewIssue(IssueSeverity.ERROR, IssueCode.PROPERTY_VALIDATION_FAILURE)
                    .source(SourceType.PROPERTY, "Elasticsearch host")
                    .detail("Elasticsearch host is required");
            issue.build();
        }
    }

    private void generateKibanaSystemdConfig() {
        // Places kibana.service in the systemd unit directory during the INSTALL phase, and the
        // install action script runs whenever the rendered file changes.
        Artifact artifact = Current.provisioningBuilder()
                .directory(Paths.get("/etc", "systemd", "system"))
                .deleteUnknownFiles(false)
                .artifact(KIBANA_STR + ".service")
                .phase(Phase.INSTALL)
                .owner("root")
                .group("root")
                .permissions("rw-rw-r--");
        artifact.readFrom(KibanaGenerator.class.getResourceAsStream("systemd.template"))
                .onFileChange(executeActionScript("install", KIBANA_STR));
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    private void generateKibanaYmlConfigs() {
        // Any change to kibana.yml triggers the activate action script.
        final Artifact artifact = instanceDirectory.artifact(KIBANA_STR + ".yml")
                .owner(USER)
                .group(GROUP)
                .onFileChange(executeActionScript("activate", KIBANA_STR))
                .permissions("rw-rw-r--");
        OutputStream os = artifact.getOutputStream();
        InputStream is = null;
        try {
            is = KibanaGenerator.class.getResourceAsStream(getComponentMustacheByVersion(
                    KIBANA_STR.toLowerCase(), getMinVersion(this.version)));
            Map<String, String> vars = new HashMap<>();
            // Host and port are taken apart here; a null port would render as the text "null".
            vars.put("host", this.serverHost.getHost());
            vars.put("port", String.valueOf(this.serverHost.getPort()));
            // An elastic host whose string form is empty falls back to the default Kibana
            // elasticsearchUrl.
            vars.put("elasticsearchUrl", isEmpty(this.elasticHost.toString())
                    ? getDefaultValue(KIBANA_STR_1ST_CHAR, "elasticsearchUrl")
                    : this.elasticHost.toString());
            vars.put("basePath", protectedWithProxy ? getDefaultValue(KIBANA_STR_1ST_CHAR, "basePath") : "");
            vars.put("dataPath", getDefaultValue(KIBANA_STR_1ST_CHAR, "dataPath"));
            vars.put("defaultAppId", getDefaultValue(KIBANA_STR_1ST_CHAR, "defaultAppId"));
            RenderingService renderingService = ServiceProvider.get(RenderingService.class);
            renderingService.getProvider(RenderingType.MUSTACHE).render(is, vars, os);
        } catch (NullPointerException ex) {
            final String errorMsg = new StringBuilder("Kibana configuration file not found for version ")
                    .append(this.version).toString();
            LOG.error(errorMsg, ex);
            throw new IllegalArgumentException(errorMsg);
        } finally {
            // Only the template stream is closed here; a close failure is logged at debug level
            // and otherwise ignored.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LOG.debug("Could not close Kibana configuration template stream");
                }
            }
        }
    }

    /**
     * Writes one dashboard JSON as a root-owned artifact in filePath, with its content read from
     * input.
     */
    private static void generateDashboardJsonFile(String filePath, String fileName, InputStream input) {
        final Artifact artifact = Current.provisioningBuilder()
                .directory(Paths.get(filePath))
                .deleteUnknownFiles(false)
                .artifact(fileName)
                .owner("root")
                .group("root")
                .permissions("rw-rw-r--");
        artifact.readFrom(input);
    }

    /**
     * Makes a string usable inside single quotes in a shell command. For example, a'b becomes
     * a'\''b, which closes the quote, adds an escaped quote and reopens it.
     */
    private static String quoteForShell(String s) {
        return s.replace("'", "'\\''");
    }

    private void generateDashboard(String filePath, String fileName) {
        String url = quoteForShell(String.format("%s/api/kibana/dashboards/import", this.serverHost));
        filePath = quoteForShell(filePath);
        fileName = quoteForShell(fileName);
        // The first command stands alone, and later commands are appended after a semicolon, so
        // they run one after another in the order the files were handled.
        if (dashboardCurls == null) {
            dashboardCurls = String.format(
                    "curl -XPOST '%s' -H 'Content-Type: application/json' "
                            + " -H 'kbn-xsrf: true' -d '@%s/%s' > /tmp/importResult.out", url, filePath, fileName);
        } else {
            dashboardCurls = String.format("%s;%s", dashboardCurls, String.format(
                    "curl -XPOST '%s' -H 'Content-Type: application/json' "
                            + " -H 'kbn-xsrf: true' -d '@%s/%s' > /tmp/importResult.out", url, filePath, fileName));
        }
    }

    private void dashboardResourceHandler(String filePath, String type, JarFile jar, JarEntry entry) throws IOException {
        String name = entry.getName();
        // Keeps entries under generator/kibana/<type> but not the directory entry itself or any
        // name ending in archive. For example, .../generator/kibana/config/dashboards/x.json
        // passes with the file name x.json.
        if (name.contains("generator/" + KIBANA_STR + "/" + type) && !(name.endsWith(type + "/"))
                && !name.endsWith(ARCHIVE)) {
            String fileName = name.substring(name.lastIndexOf(PATH_DELIMITER) + 1);
            LOG.info("executing file with name: " + name);
            InputStream input = jar.getInputStream(entry);
            generateDashboardJsonFile(filePath, fileName, input);
            // Each accepted file is both written to disk and queued for import with the same
            // directory and name.
            generateDashboard(filePath, fileName);
        }
    }

    private void loadJarFile(String filePath, String type) {
        File jarFile = getPluginLocation();
        // Dashboards come from the jar only when the plugin location is a regular file; otherwise
        // nothing is added.
        if (jarFile.isFile()) {
            try (JarFile jar = new JarFile(jarFile)) {
                Enumeration<JarEntry> entries = jar.entries();

                while (entries.hasMoreElements()) {
                    dashboardResourceHandler(filePath, type, jar, entries.nextElement());
                }
            } catch (IOException e) {
                // An IO failure is logged and generation continues without the remaining jar
                // dashboards.
                LOG.error("IO error open connection", e);
            }
        }
    }

    private void generateDashboard() {
        // The jar is scanned once per type in this order, so the import commands for indices come
        // before those for visualizations and dashboards.
        String[] fileTypes = new String[]{"config/indices", "config/visualizations", "config/dashboards"};
        for (String fileType : fileTypes) {
            // Each type is written to the directory of the same relative path under the instance
            // directory.
            String filePath = String.format("%s/%s", this.instanceDirectory.getPath().toString(), fileType);
            loadJarFile(filePath, fileType);
        }
    }

    private void generateCustomVisualizationTemplates() {
        // Without an uploaded archive there are no custom templates and no extra import commands.
        if (this.visualizationTemplates == null) {
            return;
        }
        final InputStream stream = this.visualizationTemplates.getContent();
        final String customVisualizationDir = String.format("%s/%s", this.instanceDirectory.getPath().toString(),
                "config/visualizations/custom");
        // Each unzipped entry name maps to its content stream.
        for (final Map.Entry<String, InputStream> kv : new HostingProvider()
                .unzip(stream, null).entrySet()) {
            //find templates only as JSONs
            if (kv.getKey().endsWith(".json")) {
                final String[] parts = kv.getKey().split("/");
                final InputStream is = kv.getValue();
                final String fileName = parts[parts.length - 1];
                final Artifact artifact = Current.provisioningBuilder()
                        .directory(Paths.get(customVisualizationDir))
                        .deleteUnknownFiles(false)
                        .artifact(fileName)
                        .owner("root")
                        .group("root")
                        .permissions("rw-rw-r--");
                artifact.readFrom(is);
                // Custom templates are imported after the jar dashboards because
                // completeGeneration calls this method second.
                generateDashboard(customVisualizationDir, fileName);
            }
        }
    }

}
