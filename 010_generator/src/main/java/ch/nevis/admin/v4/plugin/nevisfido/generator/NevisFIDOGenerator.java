package ch.nevis.admin.v4.plugin.nevisfido.generator;

import ch.nevis.admin.v4.core.api.annotation.Plugin;
import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.provisioning.objects.CommandInstruction;
import ch.nevis.admin.v4.core.api.provisioning.objects.Directory;
import ch.nevis.admin.v4.core.api.provisioning.objects.Phase;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import ch.nevis.admin.v4.plugin.base.generation.KubernetesDeploymentHandler;
import ch.nevis.admin.v4.plugin.base.generation.generator.ExpressionFilter;
import ch.nevis.admin.v4.plugin.base.generation.generator.NevisGeneratorBase;
import ch.nevis.admin.v4.plugin.base.generation.kubernetes.KubernetesCustomResourceCommon;
import ch.nevis.admin.v4.plugin.base.generation.kubernetes.NevisComponentBuilder;
import ch.nevis.admin.v4.plugin.base.generation.util.InstanceUtil;
import ch.nevis.admin.v4.plugin.base.generation.util.KubernetesUtil;
import ch.nevis.admin.v4.plugin.base.generation.util.SystemDHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * A generator that provides certain methods for other plugins' SW drivers in order to configure nevisfido.
 */
@Plugin("NevisFIDO Generator")
public final class NevisFIDOGenerator extends NevisGeneratorBase {

    private static final Logger LOG = ServiceProvider.get(LogService.class).getLogger(NevisFIDOGenerator.class);
    private static final String DEFAULT_VERSION = "1.7";
    private static final String DEFAULT_USER = "nvauser";
    private static final String DEFAULT_GROUP = "nvbgroup";
    /**
     * Owner read/write, group read, no access for others.
     */
    private static final String PRIVATE_FILE_PERMISSIONS = "rw-r-----";

    private static final String COMPONENT_NAME = "nevisfido";

    private final ExpressionFilter config = new ExpressionFilter();

    private String instanceName;
    private String patternName;

    private Directory confDirectory;
    private Directory policyDirectory;
    private Directory metadataDirectory;
    private Integer port;

    /**
     * Creates a new {@link NevisFIDOGenerator}.
     */
    public NevisFIDOGenerator() {
        // Reads the current generation context, so the generator can only be created while a
        // generation is running.
        super(Current.generationContext().getDeployablePattern());
    }

    /**
     * Initializes the generator for a given instance.
     *
     * @param instanceName the instance name
     */
    public void init(final String instanceName) {
        this.instanceName = instanceName;
        this.patternName = Current.generationContext().getDeployablePatternName();

        // Makes the instance name available to templates as "instance_name".
        config.put("instance_name", this.instanceName);

        // init must run before any generate method, because the conf, policy and metadata
        // directories are only set here.
        createDirectories();
    }

    /**
     * Returns the instance path for a given instance.
     *
     * @param instanceName the instance name
     * @return Instance path for the given instance.
     */
    private static Path getInstancePath(final String instanceName) {
        // For example, instance "default" maps to /var/opt/nevisfido/default.
        return Paths.get("/var", "opt", COMPONENT_NAME, instanceName);
    }

    /**
     * Completes generation by running all additional generations.
     */
    @Override
    public void completeGeneration() {
        // Versions are enforced before anything is generated. On Kubernetes, host and port are put
        // into the config before generateK8s and generateConfiguration, so both the deployment and
        // the templates see them; templates translated earlier would not.
        enforceVersions();

        // Outside Kubernetes, "host" and "port" are never put into the config, so templates cannot
        // rely on them there.
        if ("KUBERNETES".equals(Current.inventoryProvider().getSchemaType())) {
            config.put("host", KubernetesDeploymentHandler.getHost());
            config.put("port", getPort().toString());
            generateK8s();
        }

        generateConfiguration();

    }

    /**
     * Creates the base directories for this instance.
     */
    private void createDirectories() {
        final Directory instanceDirectory = Current.provisioningBuilder().directory(getInstancePath(instanceName));
        instanceDirectory.owner(DEFAULT_USER).group(DEFAULT_GROUP);

        this.confDirectory = instanceDirectory
                .directory("conf")
                .owner(DEFAULT_USER)
                .group(DEFAULT_GROUP);

        // Files in log that provisioning did not create are kept.
        instanceDirectory.directory("log")
                .owner(DEFAULT_USER)
                .group(DEFAULT_GROUP)
                .deleteUnknownFiles(false);

        this.policyDirectory = confDirectory.directory("policy")
                .owner(DEFAULT_USER)
                .group(DEFAULT_GROUP);
        this.metadataDirectory = confDirectory.directory("metadata")
                .owner(DEFAULT_USER)
                .group(DEFAULT_GROUP);
    }

    /**
     * Creates a command to restart the instance.
     *
     * @return the restart command instruction
     */
    public CommandInstruction getRestartCommand() {
        // The service name carries the instance, e.g. instance "default" gives "service
        // nevisfido@default restart".
        return Current.provisioningBuilder()
                .command("service nevisfido@" + instanceName + " restart",
                        "Restart nevisFIDO instance '" + instanceName + '\''
                )
                .phase(Phase.ACTIVATE);
    }

    /**
     * Generates configuration files from templates.
     */
    private void generateConfiguration() {
        generateConfiguration(confDirectory, "nevisfido.yml");

        if ("KUBERNETES".equals(Current.inventoryProvider().getSchemaType())) {
            // Kubernetes uses a separate template, but the output keeps the name logback.xml, so
            // the file name in conf is the same on both platforms.
            generateConfiguration(confDirectory, "k8s_logback.xml", "logback.xml");
        } else {
            generateConfiguration(confDirectory, "logback.xml");
        }
        generateConfiguration(confDirectory, "env.conf");

        generateSystemD();
    }

    /**
     * Generates and enables service.
     */
    private void generateSystemD() {
        SystemDHelper systemDHelper = new SystemDHelper();
        // Enables the systemd service for this component and instance. This runs for every schema
        // type, including Kubernetes.
        systemDHelper.enableService(COMPONENT_NAME, this.instanceName);
    }

    /**
     * Generates policy.json using the provided {@code inputFileStream}.
     *
     * @param inputFileStream Input stream containing policy configuration.
     */
    public void generatePolicyConfiguration(final InputStream inputFileStream) {
        generateConfiguration(policyDirectory, "policy.json", inputFileStream);
    }

    /**
     * Generates metadata.json using the provided {@code inputFileStream}.
     *
     * @param inputFileStream Input stream containing metadata configuration.
     */
    public void generateMetadataConfiguration(final InputStream inputFileStream) {
        generateConfiguration(metadataDirectory, "metadata.json", inputFileStream);
    }

    /**
     * Generates a policy file with the provided {@code fileName} using the provided {@code inputFileStream}.
     *
     * @param inputFileStream Input stream containing policy configuration.
     * @param fileName Name of the file to be generated
     */
    public void generatePolicyConfiguration(final InputStream inputFileStream, final String fileName) {
        generateConfiguration(policyDirectory, fileName, inputFileStream);
    }

    /**
     * Generates a metadata file with the provided {@code fileName} using the provided {@code inputFileStream}.
     *
     * @param inputFileStream Input stream containing metadata configuration.
     * @param fileName Name of the file to be generated
     */
    public void generateMetadataConfiguration(final InputStream inputFileStream, final String fileName) {
        generateConfiguration(metadataDirectory, fileName, inputFileStream);
    }

    /**
     * Generate file in configuration directory using the provided {@code inputFileStream}.
     *
     * @param inputFileStream Input file stream.
     * @param fileName Name of the file to be generated
     *
     */
    public void generateFileFromInputStream(final InputStream inputFileStream, final String fileName) {
        generateConfiguration(confDirectory, fileName, inputFileStream);
    }

    /**
     * Generates a configuration file.
     * This method translates all custom expressions within the resource and generates the file in the target directory.
     *
     * @param directory directory to generate into
     * @param inputFileName the name of the template
     * @param fileName the resulting file name
     */
    private void generateConfiguration(final Directory directory, final String inputFileName, final String fileName) {
        // The path has no leading slash, so Class.getResourceAsStream resolves it relative to this
        // class's package, e.g. "nevisfido/k8s_logback.xml" under
        // ch/nevis/admin/v4/plugin/nevisfido/generator. A missing resource yields null rather than
        // an exception.
        generateConfiguration(directory, fileName, NevisFIDOGenerator.class.getResourceAsStream(COMPONENT_NAME + '/' + inputFileName));
    }

    /**
     * Generates a configuration file.
     * This method translates all custom expressions within the resource and generates the file in the target directory.
     *
     * @param directory directory to generate into
     * @param inputFileName the name of the template
     */
    private void generateConfiguration(final Directory directory, final String inputFileName) {
        // Template name and output name are the same here, e.g. "env.conf" is read from
        // nevisfido/env.conf and written as conf/env.conf.
        generateConfiguration(directory, inputFileName, NevisFIDOGenerator.class.getResourceAsStream(COMPONENT_NAME + '/' + inputFileName));
    }

    /**
     * Generates a configuration file.
     * This method translates all custom expressions within the resource and generates the file in the target directory.
     *
     * @param directory directory to generate into
     * @param inputStream inputStream
     * @param fileName the file name
     */
    private void generateConfiguration(final Directory directory, final String fileName, final InputStream inputStream) {
        LOG.trace("generating " + fileName);

        try {
            // Every generated file gets the same private permissions and the nvauser/nvbgroup
            // ownership, and a change to its content triggers the instance restart command in the
            // ACTIVATE phase.
            final OutputStream os = directory
                    .artifact(fileName)
                    .permissions(PRIVATE_FILE_PERMISSIONS)
                    .owner(DEFAULT_USER)
                    .group(DEFAULT_GROUP)
                    .onFileChange(getRestartCommand()).getOutputStream();
            config.translate(inputStream, os);
        } catch (final IOException e) {
            // I/O failures become an unchecked exception that names the file, so a failed file
            // aborts generation instead of leaving partial output unreported.
            throw new IllegalStateException("unable to generate " + fileName, e);
        }
    }

    /**
     * Generates Kubernetes deployment.
     */
    private void generateK8s() {
        // The deployment exposes a single port, named "rest".
        final Map<String, Integer> ports = new HashMap<>();
        ports.put("rest", getPort());

        final NevisComponentBuilder componentBuilder = NevisComponentBuilder.builder()
                .patternName(patternName)
                .type(KubernetesCustomResourceCommon.NevisComponent.NEVIS_FIDO)
                .replicas(KubernetesUtil.getK8sReplicasValue())
                .ports(ports)
                .defaultVersion(getDefaultDockerImageVersion())
                .trustStoreNames(getTrustStoreNames())
                .keyStoreNames(getKeyStoreNames());

        componentBuilder.build().build(Current.provisioningBuilder());
    }

    /**
     * port stays null unless setPort was called; resolvePort receives the FIDO default alongside
     * it.
     */
    private Integer getPort() {
        return KubernetesDeploymentHandler.resolvePort(port, KubernetesDeploymentHandler.FIDO_DEFAULT_PORT);
    }

    @Override
    protected void enforceMaxVersion(final String maxVersion) {
        InstanceUtil.ensureMaximalInstalledVersion(COMPONENT_NAME, maxVersion);
    }

    @Override
    protected void enforceMinVersion(final String minVersion) {
        InstanceUtil.ensureMinimalInstalledVersion(COMPONENT_NAME, minVersion);
    }

    /**
     * @return The configuration internal map. Defined values will be available for use within the templates.
     */
    public ExpressionFilter getConfig() {
        return config;
    }

    /**
     * Sets the port for the used component.
     *
     * @param port port
     *
     * @return {@code this}
     */
    public NevisFIDOGenerator setPort(final Integer port) {
        this.port = port;
        return this;
    }

    @Override
    public String getDefaultDockerImageVersion() {
        return DEFAULT_VERSION;
    }
}
