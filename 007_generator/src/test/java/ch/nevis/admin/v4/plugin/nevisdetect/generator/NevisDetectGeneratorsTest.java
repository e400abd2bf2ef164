/*
 * Tests run each nevisDetect generator (core, admin, message queue, persistency) through a
 * GenerationRunner for one pattern and host, then check the written files, provisioning actions,
 * issues and Kubernetes resources. Each test goes through the shared generate helper, which
 * initialises the generator, sets the store paths and then applies the test's own setup.
 * Assertions look only at the returned GenerationResult.
 */
package ch.nevis.admin.v4.plugin.nevisdetect.generator;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.generation.GenerationType;
import ch.nevis.admin.v4.core.api.runner.GenerationResult;
import ch.nevis.admin.v4.core.api.runner.GenerationRunner;
import ch.nevis.admin.v4.plugin.base.generation.property.Attachment;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.Consumer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class NevisDetectGeneratorsTest {

    /**
     * Instance directories sit below this path with one subdirectory per component, such as core/,
     * admin/, mq/ and persistency/.
     */
    private static final String DIR = "/var/opt/nevisdetect/";

    /**
     * With kubernetes set, the runner is switched to Kubernetes mode with an empty map. init runs
     * first because it creates the conf directory and the configFilter that setProperty writes
     * into. The five store pairs are set before code runs, so a test can read them back in the
     * generated files.
     */
    private static <T extends NevisDetectGeneratorBase> GenerationResult generate(boolean kubernetes, Class<T> type, int port,
                                                                                   Consumer<T> code) {
        GenerationRunner runner = new GenerationRunner(GenerationType.DEPLOYMENT);
        // The admin test expects this host name in its security XML and in its port check action.
        return (kubernetes ? runner.kubernetes(Map.of()) : runner).pattern("detect-id", "Detect").host("host1.example.test").run(() -> {
            T generator = Current.generationContext().requireGenerator(type);
            generator.init("https", port);
            generator.setTrustStore("/var/opt/keys/trust/ts.p12", "tspass");
            generator.setKeyStore("/var/opt/keys/own/ks.p12", "kspass");
            generator.setSecTokenTrustStore("/var/opt/keys/trust/sectoken.p12", "stpass");
            generator.setJmsTrustStore("/var/opt/keys/trust/jms.p12", "jtpass");
            generator.setJmsKeyStore("/var/opt/keys/own/jms.p12", "jkpass");
            code.accept(generator);
        });
    }

    /**
     * Each expected line must be followed by a newline, so a value that goes on past the expected
     * text does not match. The lines may appear in any order.
     */
    private static void assertLines(String text, String... lines) {
        for (String line : lines) {
            assertTrue(text.contains(line + "\n"), line + " in " + text);
        }
    }

    /**
     * Shared by the plain and Kubernetes message queue tests so both build the same broker.
     */
    private static void setBroker(NevisDetectMessageQueueGenerator generator) {
        generator.setMessageBrokerURL("ssl://mq.example.test:61616");
        generator.setMessageBrokerName("detect-broker");
    }

    @Test
    void generatesCore() {
        // The expected property values escape ':' as '\:', as java.util.Properties does when it
        // stores a file.
        GenerationResult result = generate(false, NevisDetectCoreGenerator.class, 8384, g -> {
            g.setJMSClientBrokerURL("ssl://mq.example.test:61616");
            g.setPersistencyServerURL("https://persistency.example.test:8181");
            g.setPluginProperty("plugins.enabled", "risk");
            g.generatePluginProperties(1, "risk.properties", Map.of("risk.weight", "5"));
        });

        assertLines(result.file(DIR + "core/conf/core.properties"), "jms.client.brokerURL=ssl\\://mq.example.test\\:61616",
                "persistency.server.URL=https\\://persistency.example.test\\:8181", "http.client.keyStore=file\\:/var/opt/keys/own/ks.p12");
        assertLines(result.file(DIR + "core/conf/plugins.properties"), "plugins.enabled=risk");
        assertLines(result.file(DIR + "core/plugins/risk.properties"), "risk.weight=5");
        String logback = result.file(DIR + "core/conf/logback.xml");
        assertTrue(logback.contains("<file>/var/opt/nevisdetect/core/logs/nevisdetect-core.log</file>")
                && logback.contains("<logger name=\"ch.nevis.nevisadapt\" level=\"INFO\"/>"), logback);
        // The base env.conf filter wraps the additional configuration in double quotes, and the
        // core generator supplies the web-environment flag.
        assertTrue(result.file(DIR + "core/conf/env.conf").contains("ADDITIONAL_CONFIG=\"-Dspring.main.web-environment=false\"\n"));
        assertTrue(result.file(DIR + "core/status.sh").contains("pgrep -f \"nevisdetect-core\""));
        // A newline is appended after the joined actions so that assertLines can also match the
        // last action.
        assertLines(String.join("\n", result.actions()) + "\n",
                "command ACTIVATE \"Enable service nevisdetect-core\": sudo systemctl enable nevisdetect-core");
        assertTrue(result.issues().isEmpty(), result.issues().toString());
    }

    @Test
    void generatesAdmin() {
        GenerationResult result = generate(false, NevisDetectAdminGenerator.class, 8383, g -> {
            g.setServerURL("https://admin.example.test:8383");
            g.setJMSClientBrokerURL(1, "ssl://mq1.example.test:61616");
            g.setJMSClientBrokerURL(2, "ssl://mq2.example.test:61616");
        });

        assertLines(result.file(DIR + "admin/conf/admin.properties"), "admin.server.URL=https\\://admin.example.test\\:8383",
                "jms.client1.brokerURL=ssl\\://mq1.example.test\\:61616", "jms.client2.brokerURL=ssl\\://mq2.example.test\\:61616",
                "role.to.permission.mapping.file=file\\:/var/opt/nevisdetect/admin/conf/role-to-permission.properties");
        assertTrue(result.file(DIR + "admin/conf/role-to-permission.properties").contains("RDF_TECHNICAL_USER="));
        assertTrue(result.file(DIR + "admin/conf/spring-admin-security.xml").contains("service on https://host1.example.test:8383."));
        assertTrue(result.file(DIR + "admin/status.sh").contains("\"https://admin.example.test:8383\""));
        // Outside Kubernetes the base completeGeneration adds a port check for host:port. The
        // count of exactly one catches a duplicated check.
        assertEquals(1, result.actions().stream().filter(a -> a.startsWith("check \"Verify ports host1.example.test:8383 ")).count());
    }

    @Test
    void writesNoAdminPropertiesWithoutBroker() {
        // No server URL or broker is set, so only the custom key is expected and no admin.server
        // entry is written.
        GenerationResult result = generate(false, NevisDetectAdminGenerator.class, 8383, g -> g.setProperty("custom.key", "v"));

        String properties = result.file(DIR + "admin/conf/admin.properties");
        assertLines(properties, "custom.key=v");
        assertFalse(properties.contains("admin.server"), properties);
    }

    @Test
    void generatesMessageQueue() {
        GenerationResult result = generate(false, NevisDetectMessageQueueGenerator.class, 61616,
                NevisDetectGeneratorsTest::setBroker);

        assertLines(result.file(DIR + "mq/conf/mq.properties"), "jms.broker.brokerURL=ssl\\://0.0.0.0\\:61616",
                "jms.broker.brokerName=detect-broker");
        String activemq = result.file(DIR + "mq/conf/activemq.xml");
        assertTrue(activemq.contains("brokerName=\"detect-broker\"") && activemq.contains("uri=\"ssl://0.0.0.0:61616\""), activemq);
        assertLines(result.file(DIR + "mq/conf/nevisdetect-mq-exec.conf"), "BROKER_URL=ssl://0.0.0.0:61616");
        // The JMS key store and trust store set in generate reach the start script as
        // javax.net.ssl JVM options.
        assertTrue(result.file(DIR + "mq/bin/start-service").contains("-Djavax.net.ssl.keyStore=/var/opt/keys/own/jms.p12 "
                + "-Djavax.net.ssl.keyStorePassword=jkpass -Djavax.net.ssl.trustStore=/var/opt/keys/trust/jms.p12"));
        assertTrue(result.file(DIR + "mq/status.sh").contains("pgrep -f \"nevisdetect-mq\""));
    }

    @Test
    void generatesPersistency() {
        // With a driver attachment set, generateJdbcDriver copies its content into
        // libs/driver.jar. env.conf then puts libs on the classpath with -cp instead of
        // -Dloader.path.
        Attachment driver = new Attachment();
        driver.setFileName("driver.jar");
        driver.setContent(new ByteArrayInputStream("jar".getBytes(StandardCharsets.UTF_8)));
        GenerationResult result = generate(false, NevisDetectPersistencyGenerator.class, 8181, g -> {
            g.setServerURL("https://persistency.example.test:8181");
            g.setJMSClientBrokerURL("ssl://mq.example.test:61616");
            g.setJdbcDriver(driver);
        });

        assertLines(result.file(DIR + "persistency/conf/persistency.properties"), "jms.client.brokerURL=ssl\\://mq.example.test\\:61616",
                "persistency.server.trustStore=file\\:/var/opt/keys/trust/ts.p12", "roles.default.technical-user=RDF_TECHNICAL_USER");
        assertEquals("jar", result.file(DIR + "persistency/libs/driver.jar"));
        assertTrue(result.file(DIR + "persistency/conf/env.conf").contains("JDBC_CONFIG=\"-cp /var/opt/nevisdetect/persistency/libs/*\""));
        assertTrue(result.file(DIR + "persistency/conf/spring-persistency-security.xml").contains("requires-channel=\"https\""));
    }

    @Test
    void describesKubernetesComponents() {
        // The message queue has no management port. It therefore gets no management properties, no
        // management port and no probe port names, so no "Probe" text is expected. The rest port
        // is expected to be 8282, not the 61616 given to init.
        GenerationResult mq = generate(true, NevisDetectMessageQueueGenerator.class, 61616, NevisDetectGeneratorsTest::setBroker);
        String resource = String.join("\n", mq.kubernetesResources().values());
        assertTrue(resource.contains("type: NevisDetectMq\n") && resource.contains("ports:\n    rest: 8282\n  resources:"), resource);
        assertFalse(resource.contains("Probe"), resource);
        assertFalse(mq.file(DIR + "mq/conf/mq.properties").contains("management"));

        // Core has management port 2002, so generateK8s adds a management port and the /health
        // readiness path.
        GenerationResult core = generate(true, NevisDetectCoreGenerator.class, 8384, g -> { });
        resource = String.join("\n", core.kubernetesResources().values());
        assertTrue(resource.contains("type: NevisDetectCore\n") && resource.contains("management: 2002\n")
                && resource.contains("path: /health\n"), resource);

        // The persistency management port also reaches persistency.properties through setProperty
        // in generateManagementConfigurations.
        GenerationResult persistency = generate(true, NevisDetectPersistencyGenerator.class, 8181, g -> g.setDatabaseName("detect-db"));
        resource = String.join("\n", persistency.kubernetesResources().values());
        assertTrue(resource.contains("type: NevisDetectPersistency\n") && resource.contains("management: 2003\n"), resource);
        assertTrue(resource.contains("database:\n    name: detect-db\n"), resource);
        assertLines(persistency.file(DIR + "persistency/conf/persistency.properties"), "management.server.port=2003");
    }
}
