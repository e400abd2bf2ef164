/*
 * Generates the admin service's configuration. completeGeneration runs the inherited steps, then
 * writes the role-permission mapping, the security XML, the log config and the status-check
 * script. generateConfiguration writes admin.properties by suggesting values through setProperties
 * and then rendering everything collected under the AdminProperty signature. Broker URLs must be
 * registered through setJMSClientBrokerURL before that step, because setProperties reads them.
 */
package ch.nevis.admin.v4.plugin.nevisdetect.generator;

import ch.nevis.admin.v4.core.api.provisioning.objects.Artifact;
import ch.nevis.admin.v4.plugin.base.generation.generator.PropertiesGenerator;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementBuilder;
import ch.nevis.admin.v4.plugin.base.generation.kubernetes.NevisComponent;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import static ch.nevis.admin.v4.plugin.nevisdetect.generator.NevisDetectConfigParameterNames.*;

public class NevisDetectAdminGenerator extends NevisDetectGeneratorBase {

    private static final String COMPONENT_NAME = "nevisdetect/admin";
    private static final String SERVICE_NAME = "nevisdetect-admin";
    private static final String CONFIG_FILE_NAME = "admin.properties";
    private static final String ADMIN_PROPERTIES_SIG = "AdminProperty";
    private static final String INDEX_PLACEHOLDER = "1";
    private static final String SPRING_SECURITY_XML = "spring-admin-security.xml";
    private static final String MANAGEMENT_PORT = "2001";

    /**
     * Broker URLs keyed by their index as a string. The field stays null until first use, so
     * always read it through getJmsClientBrokerURLs.
     */
    private Map<String, String> jmsClientBrokerURLs;

    @Override
    public void completeGeneration() {
        super.completeGeneration();
        generateRolePermissionMapping();
        generateSpringSecurity(SPRING_SECURITY_XML);
        generateLogConfig();
        generateStatusCheckScript();
    }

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
        // "rw-r-----" gives the owner read-write access, the group read access and others none; a
        // change to the file triggers the restart command.
        Artifact artifact = confDirectory.artifact(CONFIG_FILE_NAME).permissions("rw-r-----")
                .owner("nvauser").group("nvbgroup").onFileChange(restartCommand);

        // Runs before the properties are rendered so that its suggestions can be part of the
        // stored file.
        setProperties();

        PropertiesGenerator propertiesGenerator = new PropertiesGenerator(aggregator);
        Properties adminProperties = propertiesGenerator.generate(at(ADMIN_PROPERTIES_SIG));

        // try-with-resources closes the stream even on failure; an IOException is recorded as a
        // file generation issue instead of being thrown.
        try (OutputStream out = artifact.getOutputStream()) {
            adminProperties.store(out, null);
        } catch (IOException e) {
            addFileGenerationIssue(e, CONFIG_FILE_NAME);
        }
    }

    @Override
    protected NevisComponent getNevisComponentName() {
        return NevisComponent.NEVIS_DETECT_ADMIN;
    }

    @Override
    protected Integer getDefaultPort() {
        return 8383;
    }

    @Override
    public RequirementBuilder getPropertyBuilder(String key) {
        return super.newRequirementBuilder(at(ADMIN_PROPERTIES_SIG, key));
    }

    @Override
    public String getComponentName() {
        return COMPONENT_NAME;
    }

    private void setProperties() {
        // If no broker URL was registered, or any registered one is null, none of the admin values
        // below are suggested.
        if (getJmsClientBrokerURLs().isEmpty() || getJmsClientBrokerURLs().containsValue(null)) {
            return;
        }
        setProperty(ADMIN_SERVER_URL, serverURL);
        setProperty(ADMIN_SERVER_TRUSTSTORE, FILE_PROTOCOL + trustStorePath);
        setProperty(ADMIN_SERVER_TRUSTSTORE_PASSPHRASE, trustStorePass);
        setProperty(ADMIN_SERVER_KEYSTORE, FILE_PROTOCOL + keyStorePath);
        setProperty(ADMIN_SERVER_KEYSTORE_PASSPHRASE, keyStorePass);
        setProperty(NEVIS_ADAPT_TLS_CLIENT_AUTH, clientAuth);
        setProperty(SECTOKEN_TRUSTSTORE, secTokenTrustStorePath);
        setProperty(SECTOKEN_TRUSTSTORE_PASSPHRASE, secTokenTrustStorePass);
        setProperty(JMS_CLIENT_KEYSTORE, FILE_PROTOCOL + jmsKeyStorePath);
        setProperty(JMS_CLIENT_KEYSTORE_PASSPHRASE, jmsKeyStorePass);
        setProperty(JMS_CLIENT_TRUSTSTORE, FILE_PROTOCOL + jmsTrustStorePath);
        setProperty(JMS_CLIENT_TRUSTSTORE_PASSPHRASE, jmsTrustStorePass);
        for (Map.Entry<String, String> clientBrokerURL : getJmsClientBrokerURLs().entrySet()) {
            // Turns the "1" in "jms.client1.brokerURL" into the index, so index 3 yields
            // "jms.client3.brokerURL". replace changes every "1" in the key, and the template
            // holds exactly one.
            setProperty(JMS_CLIENT1_BROKER_URL.replace(INDEX_PLACEHOLDER, clientBrokerURL.getKey()), clientBrokerURL.getValue());
        }
        // Points to the mapping file in the conf directory, e.g. "file:" + "/conf" + "/" +
        // "role-to-permission.properties" gives "file:/conf/role-to-permission.properties".
        setProperty(ROLE_TO_PERMISSION_MAPPING_PROPERTIES_FILE_PATH,
                FILE_PROTOCOL + confDirectory.getPath() + "/" + ROLE_TO_PERMISSION_MAPPING_FILE_NAME);
    }

    private Map<String, String> getJmsClientBrokerURLs() {
        if (jmsClientBrokerURLs == null) {
            jmsClientBrokerURLs = new HashMap<>();
        }
        return jmsClientBrokerURLs;
    }

    /**
     * A second call with the same index overwrites the earlier URL, because the map is keyed by
     * index.
     */
    public void setJMSClientBrokerURL(int index, String jmsClientBrokerURL) {
        getJmsClientBrokerURLs().put(String.valueOf(index), jmsClientBrokerURL);
    }
}
