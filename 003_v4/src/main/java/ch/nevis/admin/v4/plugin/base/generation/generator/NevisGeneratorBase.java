/*
 * Shared base for component generators that collect their settings as aggregated requirements.
 * Construction resolves the pattern id and name, registers the /var/opt/<component> instances
 * directory and, on Kubernetes, resolves the image and DB schema versions from defaults and
 * inventory overrides. Subclasses call createInstanceDir before anything that needs instanceName
 * or instanceUtil. Java options are added as flag or name/value requirements, which
 * JavaOptsGenerator later renders into the env.conf template. validate loads defaults.txt and any
 * custom requirements before delegating to the superclass. completeGeneration runs the
 * minimum-version check and, outside Kubernetes, the open-port check, rename detection and
 * start-inactive steps through InstanceUtil.
 */
package ch.nevis.admin.v4.plugin.base.generation.generator;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.inventory.KubernetesAttribute;
import ch.nevis.admin.v4.core.api.issue.IssueCode;
import ch.nevis.admin.v4.core.api.issue.IssueSeverity;
import ch.nevis.admin.v4.core.api.issue.SourceType;
import ch.nevis.admin.v4.core.api.pattern.DeployablePattern;
import ch.nevis.admin.v4.core.api.provisioning.objects.Artifact;
import ch.nevis.admin.v4.core.api.provisioning.objects.CommandInstruction;
import ch.nevis.admin.v4.core.api.provisioning.objects.Directory;
import ch.nevis.admin.v4.core.api.util.StreamHelper;
import ch.nevis.admin.v4.core.api.util.Utils;
import ch.nevis.admin.v4.plugin.base.generation.generator.authors.PatternRequirementAuthor;
import ch.nevis.admin.v4.plugin.base.generation.kubernetes.NevisComponent;
import ch.nevis.admin.v4.plugin.base.generation.property.BytesProperty;
import ch.nevis.admin.v4.plugin.base.generation.property.SelectionProperty;
import ch.nevis.admin.v4.plugin.base.generation.util.DeploymentHosts;
import ch.nevis.admin.v4.plugin.base.generation.util.DockerTag;
import ch.nevis.admin.v4.plugin.base.generation.util.InstanceUtil;
import ch.nevis.admin.v4.plugin.base.generation.util.KubernetesUtil;
import ch.nevis.admin.v4.plugin.base.generation.util.PluginRuntimeException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

/**
 * Base class for all Nevis generators.
 *
 * <p>
 * Checks the version of the component and the port bound by the component, detects instance renames,
 * generates the env.conf file and manages the Java options of the instance.
 * </p>
 */
public abstract class NevisGeneratorBase extends RequirementAggregatingGenerator {

    protected static final String ENV_CONF = "env.conf";

    private static final String CHECK_MIN_VERSION = "CheckMinVersion"; // booleanValue
    private static final String MIN_VERSION = "MinVersion"; // stringValue
    protected static final String MANAGEMENT = "management";
    protected static final String STATUS_COMMAND_FILE_NAME = "status.sh";
    protected static final String RESTART_COMMAND_FILE_NAME = "restart.sh";

    /**
     * Signature keys shared with JavaOptsGenerator: flags accumulate under the first key, and
     * name/value options are keyed by option name under the second.
     */
    protected static final String JVM_ARG_FLAG = "JVM_A_F";
    protected static final String JVM_ARG_VALUE = "JVM_A_V";

    /**
     * Megabytes; used by setJavaMemory(BytesProperty, SelectionProperty) when no memory limit is
     * set.
     */
    private static final Integer DEFAULT_MEMORY_LIMIT = 1024;

    protected final String patternId;
    protected final String patternName;
    protected String instanceName;
    protected String k8sVersion;
    protected String k8sDatabaseVersion;
    protected String k8sRequiredDBVersion;

    protected Integer port;
    protected String managementHost;
    protected Integer managementPort;
    /**
     * Sets, so adding the same store name twice keeps a single entry.
     */
    private final Set<String> keyStoreNames = new HashSet<>();
    private final Set<String> trustStoreNames = new HashSet<>();
    protected boolean instanceRenameDetection;
    protected CommandInstruction restartCommand;
    protected Directory instancesDir;
    protected Directory instanceDir;
    protected boolean startInactive;

    protected InstanceUtil instanceUtil;
    protected String databaseName;

    protected NevisGeneratorBase() {
        this(Current.generationContext().getDeployablePattern());
    }

    protected NevisGeneratorBase(final DeployablePattern deployable) {
        super(deployable);
        this.patternId = Current.configurationProject().getPatternId(deployable);
        this.patternName = Current.generationContext().getDeployablePatternName();
        this.instancesDir = Current.provisioningBuilder()
                .directory(getInstancesPath())
                .permissions(Permissions.PUBLIC_DIR_PERMISSIONS)
                .deleteUnknownFiles(false);
        // kubernetes belongs to the superclass state, which the super call above has already set
        // up.
        if (kubernetes) {
            initKubernetesVersions();
        }
    }

    protected void createInstanceDir(String instanceName) {
        // instanceUtil is created after instanceName is set, because createInstanceUtil reads the
        // sanitized name.
        this.instanceName = Utils.sanitize(instanceName);
        this.instanceDir = instancesDir.directory(this.instanceName)
                .permissions(Permissions.DEFAULT_DIR_PERMISSIONS);
        this.instanceUtil = createInstanceUtil();
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    protected Path getInstancesPath() {
        return Paths.get("/var", "opt", getComponentName());
    }

    protected Path getInstancePath() {
        // Throws NullPointerException if called before createInstanceDir.
        Objects.requireNonNull(instanceName);
        return Paths.get("/var", "opt", getComponentName(), instanceName);
    }

    public abstract String getComponentName();

    private void initKubernetesVersions() {
        String defaultVersion = getDefaultImageVersion();
        k8sVersion = KubernetesUtil.getImageVersion(defaultVersion);
        String defaultDBVersion = getDefaultDBSchemaImageVersion();
        // With no DB schema image, both DB version fields stay null, and checkComponentVersion
        // then skips both DB checks.
        if (defaultDBVersion == null) {
            return;
        }
        String customDBVersion = KubernetesUtil.getK8sValueOnHost(KubernetesAttribute.KUBERNETES_DATABASE_VERSION);
        // An inventory value wins; without overrides, both fields fall back to the same default DB
        // schema version.
        k8sDatabaseVersion = customDBVersion != null ? customDBVersion : defaultDBVersion;
        String customRequiredVersion = KubernetesUtil.getK8sValueOnHost(KubernetesAttribute.KUBERNETES_REQUIRED_DB_VERSION);
        k8sRequiredDBVersion = customRequiredVersion != null ? customRequiredVersion : defaultDBVersion;
    }

    public CommandInstruction getRestartCommand() {
        // Built lazily by the subclass; if initRestartCommand leaves the field null, it is called
        // again on every access and null is returned.
        if (restartCommand == null) {
            initRestartCommand();
        }
        return restartCommand;
    }

    protected abstract void initRestartCommand();

    /**
     * Returns the version of the default docker image
     * @return the version of the docker image
     */
    public abstract String getDefaultImageVersion();

    /**
     * Override this if the component uses a DB schema image
     * @return the version of the default docker image for the DB schema, or null if there is none
     */
    public String getDefaultDBSchemaImageVersion() {
        return null;
    }

    public void addKeyStore(String keyStoreName) {
        // Invalid names are rejected before the set is touched, so a failed call adds nothing.
        if (!KubernetesUtil.isValidName(keyStoreName)) {
            throw new IllegalArgumentException("invalid name for Kubernetes: " + keyStoreName);
        }
        this.keyStoreNames.add(keyStoreName);
    }

    public void addTrustStore(String trustStoreName) {
        if (!KubernetesUtil.isValidName(trustStoreName)) {
            throw new IllegalArgumentException("invalid name for Kubernetes: " + trustStoreName);
        }
        this.trustStoreNames.add(trustStoreName);
    }

    protected Set<String> getKeyStoreNames() {
        // Read-only views; callers can't change the sets through them.
        return Collections.unmodifiableSet(keyStoreNames);
    }

    protected Set<String> getTrustStoreNames() {
        return Collections.unmodifiableSet(trustStoreNames);
    }

    public void setJavaMemory(BytesProperty memoryLimit, SelectionProperty initialMemory) {
        // For example, with no limit set and initial memory "50%", the limit becomes 1024 and "50"
        // parses to 50.0, divided by 100 to give 0.5; a non-numeric selection throws
        // NumberFormatException.
        Integer memoryLimitValue = memoryLimit.hasValue() ? memoryLimit.asMegabytes().intValue() : getDefaultMemoryLimit();
        Double initialMemoryValue = initialMemory.hasValue()
                ? Double.parseDouble(initialMemory.getSingleValue().replace("%", "")) / 100
                : null;
        setJavaMemory(memoryLimitValue, initialMemoryValue);
    }

    /**
     * @param memoryLimit the memory limit in megabyte
     * @param initialMemory for example 0.5 for 50%, or null if '-Xms' should not be set at all
     */
    public void setJavaMemory(Integer memoryLimit, Double initialMemory) {
        // On Kubernetes, both arguments are ignored: the container-support flag is added and 80.0
        // is suggested as the maximum RAM percentage.
        if (kubernetes) {
            addJavaPropertyFlag("-XX:+UseContainerSupport");
            addJavaPropertyValue("-XX:MaxRAMPercentage=").suggest("80.0");
        }
        else if (memoryLimit != null) {
            if (initialMemory != null) {
                // For example, 0.5 of 1024 rounds to 512, giving -Xms512m alongside -Xmx1024m;
                // with a null limit, neither option is added.
                long value = Math.round(initialMemory * memoryLimit);
                addJavaPropertyValue("-Xms").mustBe(value + "m");
            }
            addJavaPropertyValue("-Xmx").mustBe(memoryLimit + "m");
        }
    }

    public int getDefaultMemoryLimit() {
        return DEFAULT_MEMORY_LIMIT;
    }

    /**
     * Detects if the instance has been renamed. Stops the old instance in that case.
     * @param instanceRenameDetection whether rename detection is required
     */
    public void setInstanceRenameDetection(boolean instanceRenameDetection) {
        this.instanceRenameDetection = instanceRenameDetection;
    }

    protected String getJavaOptsComplete() {
        // A fresh renderer reads the current aggregator state each time, so instanceName must
        // already be set.
        JavaOptsGenerator generator = new JavaOptsGenerator(aggregator);
        return generator.generate(instanceName);
    }

    public RequirementBuilder addJavaPropertyValue(String name) {
        // The name must include its separator, such as "-Xmx" or "-XX:MaxRAMPercentage=", because
        // the renderer joins the name and value directly.
        return newRequirementBuilder(Signature.of(JVM_ARG_VALUE, name));
    }

    public void addJavaPropertyFlag(String property) {
        // Every flag uses the same signature, so they accumulate into the single list value that
        // JavaOptsGenerator reads.
        newRequirementBuilder(Signature.of(JVM_ARG_FLAG))
                .mustContain(" ", property);
    }

    public void importJavaProperty(String property) {
        // Spaces are split first, and each piece is processed again, so newlines inside a piece
        // are handled on the next pass; an empty piece has no '=' and is passed on as a flag.
        if (property.contains(" ")) {
            for (String nestedProperty : property.split(" ")) {
                importJavaProperty(nestedProperty);
            }
        }
        else if (property.contains("\n")) {
            for (String nestedProperty : property.split("\n")) {
                importJavaProperty(nestedProperty);
            }
        }
        else {
            int sep = property.indexOf('=');
            // sep > 0 keeps the '=' in the name: "-Dfoo=bar" becomes name "-Dfoo=" with value
            // "bar". Text without '=' or starting with '=', such as "-Xmx512m", is added as a
            // flag.
            if (sep > 0) {
                String name = property.substring(0, sep + 1);
                String propertyValue = property.substring(sep + 1);
                addJavaPropertyValue(name).mustBe(propertyValue);
            }
            else {
                addJavaPropertyFlag(property);
            }
        }
    }

    protected String getKey(String javaOpt) {
        if (javaOpt.contains("=")) {
            // Returns the text before the first '=', e.g. "-Dfoo" for "-Dfoo=bar".
            return javaOpt.split("=")[0];
        }
        else {
            return javaOpt;
        }
    }

    /**
     * Provides the filter used to evaluate the expressions of the env.conf template.
     *
     * @return the filter with the instance name and the Java options
     */
    protected ExpressionFilter getEnvConfFilter() {
        ExpressionFilter filter = new ExpressionFilter();
        // The template can refer to the keys instance and java_opts; the latter is the full
        // JAVA_OPTS=(...) block.
        filter.put("instance", instanceName);
        filter.put("java_opts", getJavaOptsComplete());
        return filter;
    }

    public String getInstanceName() {
        return instanceName;
    }

    public void setManagementHost(String managementHost) {
        this.managementHost = managementHost;
    }

    public void setManagementPort(Integer managementPort) {
        this.managementPort = managementPort;
    }

    public void setStartInactive(boolean startInactive) {
        this.startInactive = startInactive;
    }

    /**
     * get a RequirementBuilder for CheckMinVersion
     *
     * @return a RequirementBuilder
     */
    public RequirementBuilder checkMinVersion() {
        // The requirement is authored by the current pattern instead of going through
        // newRequirementBuilder.
        return new RequirementBuilder(aggregator, at(CHECK_MIN_VERSION), new PatternRequirementAuthor(Current.pattern()));
    }

    public void completeGeneration() {
        // This step runs in both modes; outside Kubernetes, it uses instanceUtil when MinVersion
        // is set, so createInstanceDir must have been called.
        checkComponentVersion();
        if (!kubernetes) {
            generateOpenPortCheck();
            generateInstanceRenameDetection();
            generateStartInactive();
        }
    }

    protected InstanceUtil createInstanceUtil() {
        return new InstanceUtil(getComponentName(), instanceName);
    }

    private void checkComponentVersion() {
        boolean checkMinVersion = booleanValue(at(CHECK_MIN_VERSION));
        if (!checkMinVersion) {
            return;
        }
        if (kubernetes) {
            String minDBVersion = getDefaultDBSchemaImageVersion();
            // Both DB checks compare a minimum against the resolved k8sDatabaseVersion and only
            // add warnings; generation goes on.
            if (minDBVersion != null && !DockerTag.isAllowed(minDBVersion, k8sDatabaseVersion)) {
                Current.issueRegistry().addNewIssue(IssueSeverity.WARNING, IssueCode.KUBERNETES_WARNING)
                        .detail("Minimum required Docker image for DB is '{}' but inventory sets '{}'",
                                minDBVersion, k8sDatabaseVersion)
                        .build();
            }
            if (k8sRequiredDBVersion != null && !DockerTag.isAllowed(k8sRequiredDBVersion, k8sDatabaseVersion)) {
                Current.issueRegistry().addNewIssue(IssueSeverity.WARNING, IssueCode.KUBERNETES_WARNING)
                        .detail("Minimum required DB version in inventory is '{}' but the DB is '{}'",
                                k8sRequiredDBVersion, k8sDatabaseVersion)
                        .build();
            }
        }
        Optional<String> opMinVersion = stringValue(at(MIN_VERSION));
        // If no MinVersion is set, the component check stops here, after any DB checks have run.
        if (opMinVersion.isEmpty()) {
            return;
        }
        String minVersion = opMinVersion.get();
        if (kubernetes) {
            if (!DockerTag.isAllowed(minVersion, k8sVersion)) {
                Current.issueRegistry().addNewIssue(IssueSeverity.WARNING, IssueCode.KUBERNETES_WARNING)
                        .detail("Docker image {}:{} is too old. Default image version is: {}. Minimum component version is: {}.",
                                getComponentName(), k8sVersion, getDefaultImageVersion(), minVersion)
                        .build();
            }
        }
        else {
            // Outside Kubernetes, the installed-version check is delegated to instanceUtil.
            instanceUtil.ensureMinimalInstalledVersion(minVersion);
        }
    }

    protected void generateOpenPortCheck() {
        if (port != null) {
            // For example, primary host name "host1" and port 8080 give "host1:8080"; with no port
            // set, no check is generated.
            String address = getBindHost() + ":" + port;
            instanceUtil.ensurePortsOpen(patternId, address);
        }
    }

    protected String getBindHost() {
        return DeploymentHosts.getCurrent().getPrimaryName();
    }

    private void generateInstanceRenameDetection() {
        if (instanceRenameDetection) {
            // Stop the old instance if the instance has been renamed
            instanceUtil.stopInstanceOnRename(patternId);
        }
    }

    protected void generateStartInactive() {
        if (startInactive) {
            // This needs instanceName to be set and the restart command to be initialised.
            instanceUtil.startInactive(getInstancePath(), getRestartCommand());
        }
    }

    @Override
    public void validate() {
        // Defaults are loaded before custom requirements, and both are loaded before the
        // superclass validation runs.
        loadDefaultRequirements();
        addCustomRequirements();
        super.validate();
    }

    private void loadDefaultRequirements() {
        // A relative name, so it resolves against the runtime subclass's package; if none is
        // found, the stream is null, and try-with-resources accepts a null resource.
        try (InputStream is = getClass().getResourceAsStream("defaults.txt")) {
            loadDefaultsFromResource(is, getDefaultRequirementsVariables());
        }
        catch (IOException e) {
            // A read failure makes validate fail with an unchecked exception.
            throw new IllegalStateException("failed to load default requirements", e);
        }
    }

    protected void addCustomRequirements() {
        // default: no custom requirements
    }

    protected Map<String, String> getDefaultRequirementsVariables() {
        return Collections.emptyMap();
    }

    /**
     * Override to provide the component; not implemented by default.
     */
    public NevisComponent getNevisComponent() {
        throw new PluginRuntimeException("not implemented");
    }

    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }

    /**
     * Returns the {@link Directory} for the "conf" subdirectory of the according NEVIS component.
     * @return the "conf" {@link Directory}
     */
    public abstract Directory getConfDirectory();

    public InstanceUtil getInstanceUtil() {
        return instanceUtil;
    }

    public void addFileGenerationIssue(Exception e, String fileName) {
        // The issue is attached to the master pattern and carries the exception text in its
        // detail.
        Current.issueRegistry().addNewIssue(e, IssueCode.GENERATION_UNEXPECTED_ERROR)
                .source(SourceType.PATTERN, getMasterPattern().getId())
                .detail("Failed to create: " + fileName + ": " + e)
                .build();
    }

    protected Artifact getBasicEnvConf() {
        // Any change to env.conf triggers the restart command, which is initialised lazily here if
        // needed.
        return getConfDirectory().artifact(ENV_CONF)
                .resetContent()
                .onFileChange(getRestartCommand());
    }

    protected InputStream getEnvConfTemplate() {
        // Looked up next to the runtime subclass, like defaults.txt.
        return this.getClass().getResourceAsStream(ENV_CONF);
    }

    protected void generateEnvConf() {
        try {
            Artifact artifact = getBasicEnvConf().permissions(Permissions.DEFAULT_FILE_PERMISSIONS);
            InputStream is = getEnvConfTemplate();
            String template = StreamHelper.read(is);
            ExpressionFilter filter = getEnvConfFilter();
            String output = filter.translate(template);
            // getBytes() without an argument encodes the output in the platform default charset.
            artifact.readFrom(new ByteArrayInputStream(output.getBytes()));
        }
        catch (IOException e) {
            // An IOException is reported as a generation issue instead of being thrown.
            addFileGenerationIssue(e, "env.conf");
        }
    }
}
