/*
 * Generates the core service's configuration files. core.properties is rendered from suggestions
 * under the CoreProperty signature, which setProperties makes from the broker, persistency and
 * store settings. plugins.properties is rendered from the PluginProperty signature, and each
 * plugin file from a "Plugin/<index>" signature. init must run before generatePluginProperties
 * because it creates the plugins directory those files go into.
 */
package ch.nevis.admin.v4.plugin.nevisdetect.generator;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.issue.IssueCode;
import ch.nevis.admin.v4.core.api.issue.SourceType;
import ch.nevis.admin.v4.core.api.provisioning.objects.Artifact;
import ch.nevis.admin.v4.core.api.provisioning.objects.Directory;
import ch.nevis.admin.v4.plugin.base.generation.generator.PropertiesGenerator;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementBuilder;
import ch.nevis.admin.v4.plugin.base.generation.kubernetes.NevisComponent;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Properties;

import static ch.nevis.admin.v4.plugin.nevisdetect.generator.NevisDetectConfigParameterNames.*;

public class NevisDetectCoreGenerator extends NevisDetectGeneratorBase {

    private static final String COMPONENT_NAME = "nevisdetect/core";
    private static final String SERVICE_NAME = "nevisdetect-core";
    private static final String CONFIG_FILE_NAME = "core.properties";
    private static final String CORE_PROPERTIES_SIG = "CoreProperty";
    private static final String MANAGEMENT_PORT = "2002";
    private static final String PLUGIN_FILE_NAME = "plugins.properties";
    private static final String PLUGIN_SIG = "PluginProperty";
    private static final String PLUGINS = "plugins";

    /**
     * Required for core.properties. While it is null, setProperties suggests nothing.
     */
    private String persistencyServerURL;
    /**
     * Stays null until init runs.
     */
    private Directory pluginDirectory;

    @Override
    public void completeGeneration() {
        super.completeGeneration();
        generateRiskPlugin();
        generateLogConfig();
        generateStatusCheckScript(SERVICE_NAME);
    }

    @Override
    protected String getAdditionalEnvConfiguration() {
        return "-Dspring.main.web-environment=false";
    }

    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }

    @Override
    protected String getManagementPort() {
        return MANAGEMENT_PORT;
    }

    @Override
    public void init(final String protocol, final int port) {
        super.init(protocol, port);
        // The plugins directory is created under instancesDir after the inherited init has run.
        pluginDirectory = instancesDir.directory(PLUGINS);
    }

    @Override
    protected RequirementBuilder getPropertyBuilder(String key) {
        return super.newRequirementBuilder(at(CORE_PROPERTIES_SIG, key));
    }

    @Override
    public String getComponentName() {
        return COMPONENT_NAME;
    }

    public static Path getInstalledPluginsDirectory() {
        // Absolute path: "/var/opt/nevisdetect/core/plugins", since the slash in COMPONENT_NAME
        // adds a level.
        return Paths.get("/var", "opt", COMPONENT_NAME, PLUGINS);
    }

    public static Path getPluginDirectory() {
        // Absolute path: "/opt/nevisdetect/core/plugins".
        return Paths.get("/opt", COMPONENT_NAME, PLUGINS);
    }

    @Override
    protected void generateConfiguration() {
        // The file is readable by owner and group only and restarts the service when it changes.
        Artifact artifact = confDirectory.artifact(CONFIG_FILE_NAME).permissions("rw-r-----")
                .owner("nvauser").group("nvbgroup").onFileChange(restartCommand);

        setProperties();

        PropertiesGenerator propertiesGenerator = new PropertiesGenerator(aggregator);
        Properties coreProperties = propertiesGenerator.generate(at(CORE_PROPERTIES_SIG));

        try (OutputStream out = artifact.getOutputStream()) {
            coreProperties.store(out, null);
        } catch (IOException e) {
            addFileGenerationIssue(e, CONFIG_FILE_NAME);
        }
    }

    @Override
    protected NevisComponent getNevisComponentName() {
        return NevisComponent.NEVIS_DETECT_CORE;
    }

    @Override
    protected Integer getDefaultPort() {
        return 8384;
    }

    private void generateRiskPlugin() {
        // Written to the conf directory, not to pluginDirectory, and filled only from
        // PluginProperty suggestions made through setPluginProperty.
        Artifact artifact = confDirectory.artifact(PLUGIN_FILE_NAME).permissions("rw-r-----")
                .owner("nvauser").group("nvbgroup").onFileChange(restartCommand);

        PropertiesGenerator propertiesGenerator = new PropertiesGenerator(aggregator);
        Properties pluginProperties = propertiesGenerator.generate(at(PLUGIN_SIG));

        try (OutputStream out = artifact.getOutputStream()) {
            pluginProperties.store(out, null);
        } catch (IOException e) {
            // An IOException is recorded against the master pattern instead of being thrown, so
            // generation goes on.
            Current.issueRegistry().addNewIssue(e, IssueCode.GENERATION_UNEXPECTED_ERROR)
                    .source(SourceType.PATTERN, getMasterPattern().getId())
                    .detail("Failed to create " + PLUGIN_FILE_NAME + " to " + pluginProperties + ": " + e).build();
        }
    }

    public void generatePluginProperties(int index, String pluginFileName, Map<String, String> propertyMap) {
        // Suggestions come first so that rendering under the same signature can include them. With
        // index 2, both steps use "Plugin/2".
        addPluginPropertyMap(index, propertyMap);
        // Throws a NullPointerException if init has not yet set pluginDirectory.
        Artifact artifact = pluginDirectory.artifact(pluginFileName).permissions("rw-r-----")
                .owner("nvauser").group("nvbgroup").onFileChange(restartCommand);
        PropertiesGenerator propertiesGenerator = new PropertiesGenerator(aggregator);

        Properties properties = propertiesGenerator.generate(at("Plugin/" + index));

        try (OutputStream out = artifact.getOutputStream()) {
            properties.store(out, null);
        } catch (IOException e) {
            Current.issueRegistry().addNewIssue(e, IssueCode.GENERATION_UNEXPECTED_ERROR)
                    .source(SourceType.PATTERN, getMasterPattern().getId())
                    .detail("Failed to create " + pluginFileName + ": " + e).build();
        }
    }

    private void addPluginPropertyMap(int index, Map<String, String> propertyMap) {
        final String signature = "Plugin/" + index;
        for (Map.Entry<String, String> entry : propertyMap.entrySet()) {
            // Uses the inherited two-argument builder, so the values go under "Plugin/<index>" and
            // not under CoreProperty.
            getPropertyBuilder(signature, entry.getKey()).suggest(entry.getValue());
        }
    }

    @Override
    public void setProperty(String key, String value) {
        // Every setProperty call on this generator suggests under CoreProperty, so the value ends
        // up in core.properties.
        getPropertyBuilder(CORE_PROPERTIES_SIG, key).suggest(value);
    }


    public void setPluginProperty(String key, String value) {
        getPropertyBuilder(PLUGIN_SIG, key).suggest(value);
    }

    private void setProperties() {
        // jmsClientBrokerURL is inherited. Both URLs must be set, otherwise none of the core
        // values below are suggested.
        if (jmsClientBrokerURL == null || persistencyServerURL == null) {
            // at least one required property is missing
            return;
        }
        setProperty(JMS_CLIENT_BROKER_URL, jmsClientBrokerURL);
        // Store paths get the "file:" prefix; passphrases are stored as given.
        setProperty(JMS_CLIENT_TRUSTSTORE, FILE_PROTOCOL + jmsTrustStorePath);
        setProperty(JMS_CLIENT_TRUSTSTORE_PASSPHRASE, jmsTrustStorePass);
        setProperty(JMS_CLIENT_KEYSTORE, FILE_PROTOCOL + jmsKeyStorePath);
        setProperty(JMS_CLIENT_KEYSTORE_PASSPHRASE, jmsKeyStorePass);
        setProperty(PERSISTENCY_SERVER_URL, persistencyServerURL);
        setProperty(HTTP_CLIENT_TRUSTSTORE, FILE_PROTOCOL + trustStorePath);
        setProperty(HTTP_CLIENT_TRUSTSTORE_PASSPHRASE, trustStorePass);
        setProperty(HTTP_CLIENT_KEYSTORE, FILE_PROTOCOL + keyStorePath);
        setProperty(HTTP_CLIENT_KEYSTORE_PASSPHRASE, keyStorePass);
        setProperty(NEVIS_ADAPT_TLS_CLIENT_AUTH, clientAuth);
    }

    public void setPersistencyServerURL(String persistencyServerURL) {
        this.persistencyServerURL = persistencyServerURL;
    }
    
    /**
     * Name of the script used for the status command.
     */
    @Override
    protected String getStatusCommandSource() {
        return "process.sh";
    }
}
