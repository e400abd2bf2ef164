/*
 * Generates the provisioning artifacts for one Logstash instance. The constructor fills a
 * LogstashEntity from aggregated defaults, and the optional with-methods then override ports,
 * certificates, version and a zip of custom pipeline files. validate checks the installed package
 * version range, the listen port and the uploaded files. completeGeneration takes a single
 * snapshot of the entity into the shared expressions map. Using that map, it writes the systemd
 * unit, the custom files, the settings files, the bundled conf, index-template and grok resources,
 * and the instance markers. The with-methods must run before completeGeneration, and the version
 * default is applied only inside validate.
 */
package ch.nevis.admin.v4.plugin.monitoring.generator.logstash;

import ch.nevis.admin.v4.core.api.annotation.Plugin;
import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.issue.Issue;
import ch.nevis.admin.v4.core.api.issue.IssueCode;
import ch.nevis.admin.v4.core.api.issue.IssueSeverity;
import ch.nevis.admin.v4.core.api.issue.SourceType;
import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.provisioning.objects.CommandInstruction;
import ch.nevis.admin.v4.core.api.provisioning.objects.Directory;
import ch.nevis.admin.v4.core.api.provisioning.objects.Phase;
import ch.nevis.admin.v4.core.api.rendering.RenderingService;
import ch.nevis.admin.v4.core.api.rendering.RenderingType;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import ch.nevis.admin.v4.plugin.base.generation.generator.AuthorshipTracker;
import ch.nevis.admin.v4.plugin.base.generation.generator.InstanceMarkerGenerator;
import ch.nevis.admin.v4.plugin.base.generation.property.Attachment;
import ch.nevis.admin.v4.plugin.base.generation.util.InstanceUtil;
import ch.nevis.admin.v4.plugin.monitoring.generator.AbstractGenerator;
import ch.nevis.admin.v4.plugin.monitoring.util.VersionChecker;
import ch.nevis.admin.v4.plugin.nevisproxy.generator.HostingProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Collectors;
import java.util.stream.Stream;

@Plugin("Logstash Generator")
public class LogstashGenerator extends AbstractGenerator {

    private static final String LOGSTASH_STR = "logstash";
    private static final Logger LOG = ServiceProvider.get(LogService.class).getLogger(LogstashGenerator.class);

    private static final String CONFIG_RELATIVE_PATH = "conf";
    private static final String SETTING_RELATIVE_PATH = "settings";
    private static final String INDEX_TEMPLATE_RELATIVE_PATH = "custom-es-index-templates";
    private static final String GROK_PATTERN_RELATIVE_PATH = "custom-grok-patterns";
    private static final String PARAMETER_MUSTACHE_FILE = String.format("%s/parameter.mustache", SETTING_RELATIVE_PATH);
    private static final String JVM_OPTIONS_FILE = "jvm.options";

    private static final String LOG4J2_FILE = "log4j2.properties";

    /**
     * A resource URL path containing ".jar!" means the classes were loaded from a JAR, so bundled
     * resources must be listed from the archive rather than walked on disk.
     */
    private static final String JAR = ".jar!";

    private static final String LOGSTASH_SERVICE_TEMPLATE = "systemd.template";
    private static final String LOGSTASH_SERVICE_FILE = "logstash.service";
    private static final String LOGSTASH_YML = "logstash.yml";
    private static final String USER = "logstash";
    private static final String GROUP = "logstash";

    /**
     * An optional word character, two digits, a hyphen, any text, then ".conf". For example
     * "10-app.conf" and "a20-x.conf" match, but "5-x.conf" does not.
     */
    private static final String LOGSTASH_FILE_NAME_PATTERN = "\\w?\\d{2}-.+\\.conf";
    /**
     * Prefixes one directory level. "filters/10-app.conf" matches, while
     * "conf/filters/10-app.conf" and "10-app.conf" do not.
     */
    private static final String FILTERS_LOGSTASH_FILE_NAME_PATTERN = String.format("^filters/%s$", LOGSTASH_FILE_NAME_PATTERN);
    private static final String INPUTS_LOGSTASH_FILE_NAME_PATTERN = String.format("^inputs/%s$", LOGSTASH_FILE_NAME_PATTERN);
    private static final String OUTPUTS_LOGSTASH_FILE_NAME_PATTERN = String.format("^outputs/%s$", LOGSTASH_FILE_NAME_PATTERN);

    /**
     * Rooted at the instance path from the defaults, owned by the logstash user and group; bundled
     * conf resources are written below it.
     */
    private final Directory configDirectory;
    private final Directory settingDirectory;

    private String version;
    /**
     * Passed to the aggregator while defaults are mapped onto the entity.
     */
    protected final AuthorshipTracker authors = new AuthorshipTracker();
    private LogstashEntity logstashEntity;
    /**
     * Empty until completeGeneration replaces it, so every render step must run after that
     * assignment.
     */
    private Map<String, Object> expressions = new HashMap<>();
    /**
     * Entries of the unzipped custom-filter attachment, keyed by their path inside the zip; it is
     * null when no attachment was given. Validation reads only the keys and generation reads the
     * streams.
     */
    Set<Map.Entry<String, InputStream>> filters;

    /**
     * loadDefaults must run before the two directories are built, because both read paths from the
     * entity it fills.
     */
    public LogstashGenerator() {
        super(Current.generationContext().getDeployablePattern());
        logstashEntity = new LogstashEntity();
        loadDefaults();
        configDirectory = Current.provisioningBuilder()
                .directory(Paths.get(logstashEntity.getInstancePath()))
                .owner(USER)
                .group(GROUP);
        settingDirectory = Current.provisioningBuilder()
                .directory(Paths.get(logstashEntity.getInstanceSettingPath()));
    }

    /**
     * Goes through a string round trip because the entity setters parse strings.
     */
    public LogstashGenerator withListenPort(int listenPort) {
        logstashEntity.setListenPort(String.valueOf(listenPort));
        return this;
    }

    public LogstashGenerator withElasticsearchOutputPort(int port) {
        logstashEntity.setElasticsearchOutputPort(String.valueOf(port));
        return this;
    }

    public LogstashGenerator withCertificate(String certificate) {
        logstashEntity.setSslCertificate(certificate);
        return this;
    }

    public LogstashGenerator withKey(String key) {
        logstashEntity.setSslKey(key);
        return this;
    }

    public LogstashGenerator withKeyPassphase(String passphase) {
        logstashEntity.setSslKeyPassphase(passphase);
        return this;
    }

    public LogstashGenerator withVersion(String version){
        this.version = version;
        return this;
    }

    /**
     * A null attachment leaves filters as it was, so custom-file validation and generation are
     * skipped if none was set before.
     */
    public LogstashGenerator withLogstashFilters(Attachment logstashFilters) {
        if (logstashFilters != null) {
            InputStream stream = logstashFilters.getContent();
            filters = new HostingProvider().unzip(stream, null).entrySet();
        }
        return this;
    }

    /**
     * Built fresh on each call. Unlike configDirectory, it sets deleteUnknownFiles(false) so
     * existing files in the instance directory are kept.
     */
    @Override
    protected Directory getCommandDirectory() {
        return Current.provisioningBuilder()
                .directory(Paths.get(logstashEntity.getInstancePath()))
                .owner(USER)
                .group(GROUP)
                .deleteUnknownFiles(false);
    }

    @Override
    public void validate() {
        super.validate();
        if (version == null) {
            version = "6.5.4-6.8.0";
        }
        VersionChecker.ensureInstalledVersion(VersionChecker.PackageName.LOGSTASH, getMinVersion(version), getMaxVersion(version));
        new InstanceUtil("logstash",
                "default").ensurePortsOpen(patternId, getPortResource());
        validateCustomLogstashFilters();
    }

    @Override
    public CommandInstruction restartCommand() {
        return restartCommand(LOGSTASH_STR);
    }

    @Override
    public String getComponentName() {
        return LOGSTASH_STR;
    }


    /**
     * expressions is assigned first because the action script and every render step below read
     * that field.
     */
    public void completeGeneration() {
        LOG.debug("Starting completeGeneration of Logstash Generator");
        expressions = logstashEntity.toExpressions();
        prepareActionScript(expressions, LOGSTASH_STR);
        generateLogstashSystemdConfig();
        generateCustomLogstashFilters();
        generateLogstashSettings();
        generateLogstashConfigs();
        generateInstanceMarkers();
        LOG.debug("Finished completeGeneration of Logstash Generator");
    }

    /**
     * Returns true only when the path matches one of the three directory patterns and no bundled
     * template has the same name. The lookup swaps the trailing "conf" for "mustache" and resolves
     * against this class's package: "filters/10-app.conf" checks "conf/filters/10-app.mustache". A
     * clash registers an ARTIFACT_DUPLICATED error issue and counts as invalid.
     */
    private boolean validLogstashFile(String filePath) {
        if (filePath.matches(FILTERS_LOGSTASH_FILE_NAME_PATTERN) || filePath.matches(INPUTS_LOGSTASH_FILE_NAME_PATTERN) || filePath.matches(OUTPUTS_LOGSTASH_FILE_NAME_PATTERN)) {
            String [] parts = filePath.split("/");
            String fileName = parts[parts.length-1];
            if (this.getClass().getResource(CONFIG_RELATIVE_PATH+"/"+filePath.replaceFirst(CONFIG_RELATIVE_PATH + "$","mustache")) == null) {
                return true;
            } else {
                final Issue issue = Current.issueRegistry()
                        .addNewIssue(IssueSeverity.ERROR, IssueCode.ARTIFACT_DUPLICATED)
                        .source(SourceType.RESOURCE, "Logstash Filter")
                        .detail(String.format("Already have resource with same name %s, custom logstash filter can't override exists resource", fileName));
                issue.build();
            }
        }
      return false;
    }

    /**
     * Counts the entries that validLogstashFile accepts, and that call also registers
     * duplicate-name issues as a side effect. An empty zip, or one where no entry is accepted,
     * raises one extra RESOURCE_ERROR issue.
     */
    private void validateCustomLogstashFilters() {
        if (filters != null) {
            int fileCount = 0;
            for (Map.Entry<String, InputStream> file: filters) {
                String filePath = file.getKey();
                if (validLogstashFile(filePath)) {
                    fileCount++;
                }
            }
            if (fileCount == 0) {
                final Issue issue = Current.issueRegistry()
                    .addNewIssue(IssueSeverity.ERROR, IssueCode.RESOURCE_ERROR)
                    .source(SourceType.RESOURCE, "Logstash Filter")
                    .detail("Can't find any logstash filter in uploaded zip file, logstash filter must end with .conf and inside /fitlers or /inputs or /outputs");
                issue.build();
            }
        }
    }

    /**
     * start, stop and status differ only in the systemctl verb. The "prepare" action script is
     * passed to the marker generator alongside them.
     */
    private void generateInstanceMarkers() {
        // the action placeholder stays in the template and is filled in per command below
        String command = String.format("systemctl %s %s", "%s", LOGSTASH_STR);
        InstanceMarkerGenerator instanceMarkerGenerator = new InstanceMarkerGenerator(
                "default", LOGSTASH_STR);
        instanceMarkerGenerator.instanceDir(Paths.get(logstashEntity.getInstancePath()));
        instanceMarkerGenerator.startCommand(String.format(command, "start"));
        instanceMarkerGenerator.stopCommand(String.format(command, "stop"));
        instanceMarkerGenerator.statusCommand(String.format(command, "status"));
        // systemctl prints "MainPID=1234", and cutting on '=' keeps the field after the equals
        // sign, here 1234.
        instanceMarkerGenerator.pidSource(String.format("systemctl show %s -p MainPID | cut -d '=' -f2", LOGSTASH_STR));
        instanceMarkerGenerator.portResource(getPortResource());
        instanceMarkerGenerator.sourcePattern(Current.generationContext().getDeployablePattern());
        instanceMarkerGenerator.generate(Current.provisioningBuilder(),
                new CommandInstruction[]{executeActionScript("prepare", LOGSTASH_STR)});
    }

    /**
     * The inherited loadDefaults gets an empty variable map. The aggregator then maps the
     * "Logstash" requirements onto the entity's string setters and records their authors in the
     * tracker.
     */
    private void loadDefaults() {
        Map<String, String> vars = new HashMap<>();
        loadDefaults(vars);

        aggregator.requirementsToBean(at("Logstash"), logstashEntity, authors);
    }

    /**
     * The unit file is copied verbatim, not rendered, and is not removed with unknown files. A
     * change to it triggers the "install" action script in the INSTALL phase.
     */
    private void generateLogstashSystemdConfig() {
        Current.provisioningBuilder()
                .directory(Paths.get("/etc/systemd/system"))
                .deleteUnknownFiles(false)
                .artifact(LOGSTASH_SERVICE_FILE)
                .owner("root")
                .group("root")
                .permissions("rw-rw-r--")
                .readFrom(LogstashGenerator.class.getResourceAsStream(LOGSTASH_SERVICE_TEMPLATE))
                .onFileChange(executeActionScript("install", LOGSTASH_STR))
                .phase(Phase.INSTALL);
    }

    private void generateLogstashSettings() {
        generateLogstashYmlConfig();
        generateParameterConfigs();
        generateJvmOptions();
        generateLog4jProperties();
    }

    private void generateLogstashConfigs() {
        generateResourcesFromDirectory(INDEX_TEMPLATE_RELATIVE_PATH);
        generateResourcesFromDirectory(GROK_PATTERN_RELATIVE_PATH);
        generateResourcesFromDirectory(CONFIG_RELATIVE_PATH);
    }

    /**
     * The logstash.yml template is chosen by the lower bound of the version range, which validate
     * defaults.
     */
    private void generateLogstashYmlConfig() {
        OutputStream os = settingDirectory
                .deleteUnknownFiles(false)
                .artifact(LOGSTASH_YML)
                .onFileChange(executeActionScript("activate", LOGSTASH_STR))
                .getOutputStream();
        try {
            InputStream is = LogstashGenerator.class.getResourceAsStream(String.format("%s/%s", SETTING_RELATIVE_PATH, getComponentMustacheByVersion(LOGSTASH_STR.toLowerCase(), getMinVersion(version))));
            ServiceProvider.get(RenderingService.class).getProvider(RenderingType.MUSTACHE).render(is, expressions, os);
        } catch (NullPointerException ex) {
            String errorMsg = "Logstash configuration file not found for version " + version;
            LOG.error(errorMsg, ex);
            throw new IllegalArgumentException(errorMsg);
        }
    }

    /**
     * Renders settings/parameter.mustache into "logstash.conf" in the settings directory. Unlike
     * logstash.yml, a change to it starts no action script.
     */
    private void generateParameterConfigs() {
        OutputStream os = settingDirectory
                .deleteUnknownFiles(false)
                .artifact("logstash.conf")
                .getOutputStream();
        InputStream is = LogstashGenerator.class.getResourceAsStream(PARAMETER_MUSTACHE_FILE);
        ServiceProvider.get(RenderingService.class).getProvider(RenderingType.MUSTACHE).render(is, expressions, os);
    }

    /**
     * Rendered through Mustache like the other settings files, so placeholders in jvm.options are
     * filled from expressions.
     */
    private void generateJvmOptions() {
        OutputStream os = settingDirectory
                .deleteUnknownFiles(false)
                .artifact(JVM_OPTIONS_FILE)
                .getOutputStream();
        InputStream is = LogstashGenerator.class.getResourceAsStream(String.format("%s/%s", SETTING_RELATIVE_PATH, JVM_OPTIONS_FILE));
        ServiceProvider.get(RenderingService.class).getProvider(RenderingType.MUSTACHE).render(is, expressions, os);
    }

    private void generateLog4jProperties() {
        OutputStream os = settingDirectory
                .deleteUnknownFiles(false)
                .artifact(LOG4J2_FILE)
                .getOutputStream();
        InputStream is = LogstashGenerator.class.getResourceAsStream(String.format("%s/%s", SETTING_RELATIVE_PATH, LOG4J2_FILE));
        ServiceProvider.get(RenderingService.class).getProvider(RenderingType.MUSTACHE).render(is, expressions, os);
    }

    /**
     * getResource locates the bundled directory next to this class, and a JAR path switches to
     * scanning the plugin archive. When the plugin location is not a regular file, nothing is
     * generated. An IOException is only logged, so generation continues without these files.
     */
    private void generateResourcesFromDirectory(String relativePath) {
        String sourceConfigPath = LogstashGenerator.class.getResource(relativePath).getPath();
        if (sourceConfigPath.contains(JAR)) {
            File jarFile = getPluginLocation();
            if (jarFile.isFile()) {
                try(JarFile jar = new JarFile(jarFile)) {
                    generateConfigsFromJar(jar, relativePath);
                } catch (IOException ioException) {
                    LOG.error("cannot get resources from '{}'. reason: {}", jarFile, ioException);
                }
            }
        } else {
            generateConfigsFromClassPath(sourceConfigPath, relativePath);
        }
    }

    /**
     * Scans every archive entry and keeps files under the package path plus relativePath. That
     * prefix is rewritten to the bare relative path, so
     * ".../generator/logstash/conf/inputs/01-a.mustache" becomes "conf/inputs/01-a.mustache".
     */
    private void generateConfigsFromJar(JarFile jar, String relativePath) throws IOException {
        LOG.info("Loading resources from plug-in JAR.");
        Enumeration<JarEntry> entries = jar.entries();
        while (entries.hasMoreElements()) {
            JarEntry entry = entries.nextElement();
            String name = entry.getName();
            String pathTemplate = String.format("%s/%s", LogstashGenerator.class.getPackage().getName().replace(".", "/"), relativePath);
            if (!entry.isDirectory() && name.startsWith(pathTemplate)) {
                String relativeFilePath = name.replace(pathTemplate, relativePath);
                InputStream is = jar.getInputStream(entry);
                // A ".mustache" file is rendered with expressions, and any other file is copied
                // byte for byte.
                if (relativeFilePath.endsWith(".mustache")) {
                    generateConfigFromMustache(configDirectory, Paths.get(relativeFilePath), expressions, is);
                } else {
                    generateRawFile(configDirectory, Paths.get(relativeFilePath), is);
                }
            }
        }
    }

    /**
     * Walks the directory recursively and keeps only regular files. The absolute prefix becomes
     * the relative path, so "/x/.../logstash/conf/inputs/01-a.conf" becomes
     * "conf/inputs/01-a.conf". The list is sorted, so files are handled in path order. Each file
     * is then opened again as a class resource through that relative path.
     */
    private void generateConfigsFromClassPath(String sourceConfigPath, String relativePath) {
        try (Stream<Path> pathStream = Files.walk(Paths.get(sourceConfigPath))) {
            List<Path> filePaths = pathStream.filter(file -> file.toFile().isFile())
                    .map(Path::toString)
                    .map(path -> path.replace(sourceConfigPath, relativePath))
                    .map(Paths::get)
                    .sorted()
                    .collect(Collectors.toList());
            for (Path filePath : filePaths) {
                if (filePath.toString().endsWith(".mustache")) {
                    generateConfigFromMustache(configDirectory, filePath, expressions);
                } else {
                    generateRawFile(configDirectory, filePath);
                }
            }
        } catch (IOException ioException) {
            LOG.error("cannot get resources from '{}'. reason: {}", sourceConfigPath, ioException);
        }
    }

    private void generateConfigFromMustache(Directory directory, Path relativeFilePath, Map<String, Object> expressions) {
        InputStream is = LogstashGenerator.class.getResourceAsStream(relativeFilePath.toString());
        generateConfigFromMustache(directory, relativeFilePath, expressions, is);
    }

    /**
     * The relative path's parent becomes a subdirectory of the given directory, and ".mustache"
     * becomes ".conf": "conf/filters/10-x.mustache" becomes "conf/filters/10-x.conf". A change
     * triggers the "activate" action script.
     */
    private void generateConfigFromMustache(Directory directory, Path relativeFilePath, Map<String, Object> expressions, InputStream is) {
        OutputStream os = directory
                .directory(relativeFilePath.getParent().toString())
                .deleteUnknownFiles(false)
                .artifact(relativeFilePath.getFileName().toString().replace(".mustache", ".conf"))
                .permissions("rw-rw-r--")
                .owner(USER)
                .group(GROUP)
                .onFileChange(executeActionScript("activate", LOGSTASH_STR))
                .getOutputStream();
        ServiceProvider.get(RenderingService.class).getProvider(RenderingType.MUSTACHE).render(is, expressions, os);
    }

    private void generateRawFile(Directory directory, Path relativeFilePath) {
        generateRawFile(directory, relativeFilePath, LogstashGenerator.class.getResourceAsStream(relativeFilePath.toString()));
    }

    /**
     * Same placement, ownership and activate hook as the rendered variant, but the file name is
     * kept and the content is copied unchanged.
     */
    private void generateRawFile(Directory directory, Path relativeFilePath, InputStream is) {
        directory
                .directory(relativeFilePath.getParent().toString())
                .deleteUnknownFiles(false)
                .artifact(relativeFilePath.getFileName().toString())
                .permissions("rw-rw-r--")
                .owner(USER)
                .group(GROUP)
                .onFileChange(executeActionScript("activate", LOGSTASH_STR))
                .readFrom(is);
    }

    private String getPortResource() {
        return "0.0.0.0:" + logstashEntity.getListenPort();
    }

    /**
     * Writes only the entries matching the three directory patterns, under the config directory's
     * path plus "conf" and the entry's parent directory name. For example "inputs/01-a.conf"
     * becomes <instance>/conf/inputs/01-a.conf. These files start no action script on change.
     */
    private void generateCustomLogstashFilters() {
        if (filters == null) {
            return;
        }
        for (Map.Entry<String, InputStream> kv: filters) {
            if( ! (kv.getKey().matches(FILTERS_LOGSTASH_FILE_NAME_PATTERN) || kv.getKey().matches(INPUTS_LOGSTASH_FILE_NAME_PATTERN) || kv.getKey().matches(OUTPUTS_LOGSTASH_FILE_NAME_PATTERN))){
                continue;
            }
            String [] parts = kv.getKey().split("/");
            InputStream is = kv.getValue();
            String fileName = parts[parts.length-1];
            String fileDir = String.format("%s/conf/%s", configDirectory.getPath().toString(),parts[parts.length-2]);
            Current.provisioningBuilder()
                    .directory(Paths.get(fileDir))
                    .deleteUnknownFiles(false)
                    .artifact(fileName)
                    .owner(USER)
                    .group(GROUP)
                    .permissions("rw-rw-r--")
                    .readFrom(is);
        }
    }
}
