/*
 * Generates the configuration of the nevisDetect message queue service. The ActiveMQ broker
 * config, exec config and start script are each copied from a classpath template of the same name
 * through an expression filter. mq.properties is built from the properties aggregated under its
 * own signature. Both the ActiveMQ config and mq.properties first rewrite the broker URL and name
 * to listen on all interfaces. That makes setMessageBrokerURL and setMessageBrokerName
 * preconditions for either step.
 */
package ch.nevis.admin.v4.plugin.nevisdetect.generator;

import ch.nevis.admin.v4.core.api.provisioning.objects.Artifact;
import ch.nevis.admin.v4.core.api.provisioning.objects.Phase;
import ch.nevis.admin.v4.plugin.base.generation.generator.ExpressionFilter;
import ch.nevis.admin.v4.plugin.base.generation.generator.PropertiesGenerator;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementBuilder;
import ch.nevis.admin.v4.plugin.base.generation.kubernetes.NevisComponent;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.regex.Pattern;

public class NevisDetectMessageQueueGenerator extends NevisDetectGeneratorBase {

    /**
     * Matches from the first "//" to the last ":", so the host part of a URL can be swapped for
     * 0.0.0.0.
     */
    private static final String COMPONENT_NAME = "nevisdetect/mq";
    private static final String SERVICE_NAME = "nevisdetect-mq";
    private static final String ACTIVEMQ_CONFIG_FILE_NAME = "activemq.xml";
    private static final String EXEC_CONFIG_FILE_NAME = SERVICE_NAME + "-exec.conf";
    private static final String START_SCRIPT_NAME = "start-service";
    private static final String MQ_PROPERTIES_FILE_NAME = "mq.properties";
    private static final String NEVISDETECT_MQ_PROPERTIES_SIG = "NevisDetectMQProperty";
    private static final Pattern SLASH_PREFIX = Pattern.compile("//.*:");

    private String messageBrokerName;
    private String messageBrokerURL;

    /**
     * Returns null because this service declares no management port, unlike the persistency
     * generator.
     */
    @Override
    protected String getManagementPort() {
        return null;
    }

    /**
     * Runs the base class's steps first, then writes the three template-based files and the status
     * check script for this service name.
     */
    @Override
    public void completeGeneration() {
        super.completeGeneration();

        generateActiveMQConfig();
        generateExecConfig();
        generateStartScript();
        generateStatusCheckScript(SERVICE_NAME);
    }

    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }

    /**
     * Fills the start script template with the JMS broker key store and trust store paths and
     * passwords. The script is made executable by owner and group and tied to the activation
     * phase.
     */
    private void generateStartScript() {
        InputStream in = NevisDetectMessageQueueGenerator.class.getResourceAsStream(START_SCRIPT_NAME);
        Artifact artifact = instancesDir.directory("bin")
                .artifact(START_SCRIPT_NAME)
                .permissions("rwxr-x---")
                .owner("nvauser")
                .group("nvbgroup")
                .phase(Phase.ACTIVATE);
        ExpressionFilter filter = new ExpressionFilter();
        filter.put("jms.broker.keyStore", jmsKeyStorePath);
        filter.put("jms.broker.keyStorePassword", jmsKeyStorePass);
        filter.put("jms.broker.trustStore", jmsTrustStorePath);
        filter.put("jms.broker.trustStorePassword", jmsTrustStorePass);
        // Closing the output stream in try-with-resources finalises the artifact. An IOException
        // is recorded as a generation issue instead of aborting the other files.
        try (OutputStream out = artifact.getOutputStream()) {
            filter.translate(in, out);
        } catch (IOException e) {
            addFileGenerationIssue(e, START_SCRIPT_NAME);
        }

    }

    /**
     * Unlike the ActiveMQ config and mq.properties, this file has no onFileChange hook, so
     * changing it does not trigger the restart command.
     */
    private void generateExecConfig() {
        InputStream in = NevisDetectMessageQueueGenerator.class.getResourceAsStream(EXEC_CONFIG_FILE_NAME);
        Artifact artifact = confDirectory.artifact(EXEC_CONFIG_FILE_NAME)
                .permissions("rwxr-x---")
                .owner("nvauser")
                .group("nvbgroup");
        try (OutputStream out = artifact.getOutputStream()) {
            configFilter.translate(in, out);
        } catch (IOException e) {
            addFileGenerationIssue(e, EXEC_CONFIG_FILE_NAME);
        }
    }

    /**
     * A change to the generated activemq.xml triggers the restart command.
     */
    private void generateActiveMQConfig() {
        InputStream in = NevisDetectMessageQueueGenerator.class.getResourceAsStream(ACTIVEMQ_CONFIG_FILE_NAME);
        Artifact artifact = confDirectory.artifact(ACTIVEMQ_CONFIG_FILE_NAME)
                .permissions("rw-r-----")
                .owner("nvauser")
                .group("nvbgroup")
                .onFileChange(restartCommand);
        // Repeated here so this step does not depend on generateConfiguration having set the
        // broker values.
        setProperties();
        try (OutputStream out = artifact.getOutputStream()) {
            configFilter.translate(in, out);
        } catch (IOException e) {
            addFileGenerationIssue(e, ACTIVEMQ_CONFIG_FILE_NAME);
        }
    }

    /**
     * Writes mq.properties from every property aggregated under NevisDetectMQProperty, after
     * setProperties has added the broker values.
     */
    @Override
    protected void generateConfiguration() {
        Artifact artifact = confDirectory.artifact(MQ_PROPERTIES_FILE_NAME)
                .permissions("rw-r-----")
                .owner("nvauser")
                .group("nvbgroup")
                .onFileChange(restartCommand);
        setProperties();
        PropertiesGenerator propertiesGenerator = new PropertiesGenerator(aggregator);
        Properties mqProperties = propertiesGenerator.generate(at(NEVISDETECT_MQ_PROPERTIES_SIG));

        try (OutputStream out = artifact.getOutputStream()) {
            mqProperties.store(out, null);
        } catch (IOException e) {
            addFileGenerationIssue(e, MQ_PROPERTIES_FILE_NAME);
        }
    }

    @Override
    protected NevisComponent getNevisComponentName() {
        return NevisComponent.NEVIS_DETECT_MQ;
    }

    @Override
    protected Integer getDefaultPort() {
        // Default port used when none is configured.
        return 8282;
    }

    /**
     * Each key is scoped under the MQ property signature, the same one generateConfiguration reads
     * back.
     */
    @Override
    public RequirementBuilder getPropertyBuilder(String key) {
        return newRequirementBuilder(at(NEVISDETECT_MQ_PROPERTIES_SIG, key));
    }

    @Override
    public String getComponentName() {
        return COMPONENT_NAME;
    }

    private void setProperties() {
        setProperty("jms.broker.brokerURL", SLASH_PREFIX.matcher(messageBrokerURL).replaceAll("//0\\.0\\.0\\.0:"));
        setProperty("jms.broker.brokerName", SLASH_PREFIX.matcher(messageBrokerName).replaceAll("//0\\.0\\.0\\.0:"));
        setProperty("server.tls.client-auth", clientAuth);
    }

    public void setMessageBrokerURL(String messageBrokerURL) {
        this.messageBrokerURL = messageBrokerURL;
    }

    public void setMessageBrokerName(String messageBrokerName) {
        this.messageBrokerName = messageBrokerName;
    }

    @Override
    protected String getStatusCommandSource() {
        return "process.sh";
    }
}
