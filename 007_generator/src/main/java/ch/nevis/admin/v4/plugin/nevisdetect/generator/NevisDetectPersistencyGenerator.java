/*
 * Generates the nevisDetect persistency service. It writes persistency.properties from the
 * properties aggregated under its signature, plus the role mapping, Spring security, log config
 * and status check files from the base class. generateK8s describes the same service as a
 * Kubernetes component. Its REST port and the fixed management port 2003 carry the liveness and
 * readiness probes. setProperties fills the JMS client, server TLS, security token and role
 * mapping entries, but only when both the JMS broker URL and server URL are known.
 */
package ch.nevis.admin.v4.plugin.nevisdetect.generator;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.provisioning.objects.Artifact;
import ch.nevis.admin.v4.plugin.base.generation.generator.PropertiesGenerator;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementBuilder;
import ch.nevis.admin.v4.plugin.base.generation.kubernetes.NevisComponent;
import ch.nevis.admin.v4.plugin.base.generation.kubernetes.NevisComponentBuilder;
import ch.nevis.admin.v4.plugin.base.generation.util.KubernetesUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class NevisDetectPersistencyGenerator extends NevisDetectGeneratorBase {

    private static final String COMPONENT_NAME = "nevisdetect/persistency";
    private static final String SERVICE_NAME = "nevisdetect-persistency";
    private static final String CONFIG_FILE_NAME = "persistency.properties";
    private static final String PERSISTENCY_PROPERTIES_SIG = "PersistencyProperty";
    private static final String SPRING_SECURITY_XML = "spring-persistency-security.xml";
    /**
     * Kept as a string for the base getter and parsed with Integer.valueOf for the Kubernetes port
     * map.
     */
    private static final String MANAGEMENT_PORT = "2003";


    @Override
    public void completeGeneration() {
        super.completeGeneration();
        generateRolePermissionMapping();
        generateSpringSecurity(SPRING_SECURITY_XML);
        generateLogConfig();
        generateStatusCheckScript();
    }

    /**
     * Both probes use the "management" port name, so they go to port 2003 rather than the REST
     * port. The database name and default schema image version link the component to its database.
     */
    @Override
    void generateK8s() {
        Map<String, Integer> ports = new HashMap<>();
        ports.put("rest", getPort());
        ports.put("management", Integer.valueOf(getManagementPort()));
        new NevisComponentBuilder(patternName)
                .type(NevisComponent.NEVIS_DETECT_PERSISTENCY)
                .defaultVersion(getDefaultImageVersion())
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
                .defaultMemoryLimit("1000Mi")
                .defaultCPURequest("100m")
                .defaultMemoryRequest("700Mi")
                .build(Current.provisioningBuilder());
    }

    /**
     * Passed to the JVM so Spring starts with the embedded_container profile.
     */
    @Override
    protected String getAdditionalEnvConfiguration() {
        return "-Dspring.profiles.active=embedded_container";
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
    protected void generateConfiguration() {
        Artifact artifact = confDirectory.artifact(CONFIG_FILE_NAME)
                .permissions("rw-r-----")
                .owner("nvauser")
                .group("nvbgroup")
                .onFileChange(restartCommand);
        setProperties();
        PropertiesGenerator propertiesGenerator = new PropertiesGenerator(aggregator);
        Properties persistencyProperties = propertiesGenerator.generate(at(PERSISTENCY_PROPERTIES_SIG));

        // A JDBC driver artifact is produced only when a driver is configured, and replacing it
        // also triggers the restart command.
        if (jdbcDriver != null) {
            generateJdbcDriver().onFileChange(restartCommand);
        }

        try (OutputStream out = artifact.getOutputStream()) {
            // A null comment means Properties.store writes only its timestamp header line before
            // the entries.
            persistencyProperties.store(out, null);
        } catch (IOException e) {
            addFileGenerationIssue(e, CONFIG_FILE_NAME);
        }
    }

    @Override
    protected NevisComponent getNevisComponentName() {
        return NevisComponent.NEVIS_DETECT_PERSISTENCY;
    }

    @Override
    protected Integer getDefaultPort() {
        // Default port used when none is configured.
        return KubernetesUtil.PERSISTENCY_DEFAULT_PORT;
    }

    @Override
    public RequirementBuilder getPropertyBuilder(String key) {
        return newRequirementBuilder(at(PERSISTENCY_PROPERTIES_SIG, key));
    }

    @Override
    public String getComponentName() {
        return COMPONENT_NAME;
    }

    private void setProperties() {

        // If either URL is missing, no entry is set at all, including TLS client auth and the role
        // mapping file.
        if (jmsClientBrokerURL == null || serverURL == null) {
            return;
        }

        setProperty("jms.client.brokerURL", jmsClientBrokerURL);
        // Store locations get a "file:" prefix, so "/var/keys/jms.jks" becomes
        // "file:/var/keys/jms.jks". The security token trust store path is passed without it.
        setProperty("jms.client.trustStore", "file:" + jmsTrustStorePath);
        setProperty("jms.client.trustStorePassword", jmsTrustStorePass);
        setProperty("jms.client.keyStore", "file:" + jmsKeyStorePath);
        setProperty("jms.client.keyStorePassword", jmsKeyStorePass);
        setProperty("persistency.server.URL", serverURL);
        setProperty("persistency.server.trustStore", "file:" + trustStorePath);
        setProperty("persistency.server.trustStorePassword", trustStorePass);
        setProperty("persistency.server.keyStore", "file:" + keyStorePath);
        setProperty("persistency.server.keyStorePassword", keyStorePass);
        setProperty("server.tls.client-auth", clientAuth);
        setProperty("sectoken.trustStore", secTokenTrustStorePath);
        setProperty("sectoken.trustStorePassword", secTokenTrustStorePass);
        // Points at role-to-permission.properties inside this instance's conf directory.
        setProperty("role.to.permission.mapping.file", "file:" + confDirectory.getPath() + "/role-to-permission.properties");
        setProperty("roles.default.technical-user", "RDF_TECHNICAL_USER");
    }

    /**
     * Returns the same constant as getNevisComponentName, but is public.
     */
    public NevisComponent getNevisComponent() {
        return NevisComponent.NEVIS_DETECT_PERSISTENCY;
    }
}
