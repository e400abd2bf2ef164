/*
 * Exercises NevisIDMGenerator for instance idm1. It covers the batch job XML, the prod properties,
 * import JSON for custom properties and clients, logging and status scripts, the service actions,
 * Kubernetes component and database resources, auditing options, role mapping with the
 * authorizations add-on, JDBC driver copies and rejected input. The generate helper binds the
 * generator inside a GenerationRunner run, calls init with the host and port 8989, and sets
 * management port 8991. A per-test Consumer then adds its own settings. Generated properties files
 * are parsed back with Properties, so escaping in the written text does not affect the
 * comparisons.
 */
package ch.nevis.admin.v4.plugin.nevisidm.generator;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.generation.GenerationType;
import ch.nevis.admin.v4.core.api.inventory.KubernetesAttribute;
import ch.nevis.admin.v4.core.api.pattern.Pattern;
import ch.nevis.admin.v4.core.api.runner.GenerationResult;
import ch.nevis.admin.v4.core.api.runner.GenerationRunner;
import ch.nevis.admin.v4.jaxb.batch.Bean;
import ch.nevis.admin.v4.plugin.base.generation.kubernetes.NevisDatabaseBuilder;
import ch.nevis.admin.v4.plugin.base.generation.pki.kubernetes.KubernetesStoreGenerator;
import ch.nevis.admin.v4.plugin.base.generation.property.Attachment;
import jakarta.xml.bind.JAXBElement;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.Consumer;

import static ch.nevis.admin.v4.plugin.nevisidm.generator.beans.BeansFactory.jobDataMap;
import static ch.nevis.admin.v4.plugin.nevisidm.generator.beans.BeansFactory.propertyRef;
import static ch.nevis.admin.v4.plugin.nevisidm.generator.beans.BeansFactory.propertyValue;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class NevisIDMGeneratorTest {

    private static final String DIR = "/var/opt/nevisidm/idm1/";

    /** Its class name marks the authorizations add-on the generator looks for in the project. */
    private static final class NevisIDMAuthorizationsAddon implements Pattern {
    }

    private static GenerationResult generate(GenerationRunner runner, Consumer<NevisIDMGenerator> code) {
        return runner.pattern("idm-id", "IDM").host("host1.example.test").run(() -> {
            NevisIDMGenerator generator = Current.generationContext().requireGenerator(NevisIDMGenerator.class);
            generator.init("idm1", "host1.example.test", 8989);
            generator.setManagementPort(8991);
            code.accept(generator);
        });
    }

    /**
     * Parses a file under the instance conf directory with Properties.load, so values compare in
     * their unescaped form.
     */
    private static Properties properties(GenerationResult result, String file) {
        Properties properties = new Properties();
        try {
            // load declares IOException, so it is rethrown unchecked to keep the helper usable
            // directly inside assertions.
            properties.load(new StringReader(result.file(DIR + "conf/" + file)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return properties;
    }

    /**
     * Builds a Bean whose children are the given property elements in argument order, through the
     * lazily created child list.
     */
    private static Bean bean(String id, String clazz, JAXBElement<?>... properties) {
        Bean bean = new Bean();
        bean.setId(id);
        bean.setClazz(clazz);
        bean.getMetaOrConstructorArgOrProperty().addAll(List.of(properties));
        return bean;
    }

    /**
     * Adds one job and one trigger that points to that job by id. This is enough for the generator
     * to write batch.xml, which a trigger alone is not.
     */
    private static void addBatchJob(NevisIDMGenerator g) {
        g.addJob(bean("job1", "JobDetailFactoryBean", propertyValue("durability", "true"), jobDataMap(Map.of("a", "1"))));
        g.addTrigger(bean("trigger1", "CronTriggerFactoryBean", propertyRef("jobDetail", "job1")));
    }

    @Test
    void generatesInstance() {
        GenerationResult result = generate(new GenerationRunner(GenerationType.DEPLOYMENT), g -> {
            // The encryption key and the messaging port are expected verbatim in
            // nevisidm-prod.properties.
            g.setEncryptionKey("k3y");
            g.setMessagingPort(8990);
            addBatchJob(g);
            // Only scope is given, yet the expected phone.json also has encrypted and propagated
            // set to false. The file name is the lowercased property name.
            g.addCustomProperty("Phone", new HashMap<>(Map.of("scope", "USER")));
            g.addClient("Acme", Map.of("clientExtId", "100", "clientName", "Acme", "displayName", "Acme Corp"));
        });

        String batch = result.file(DIR + "conf/batch.xml");
        // Checks four things: job and trigger refs nested and indented inside a list, the job data
        // entry as key/value attributes, the trigger's jobDetail written as a ref attribute, and a
        // thread pool count of 1.
        assertTrue(batch.contains("<list>\n                <ref bean=\"job1\"/>") && batch.contains("<ref bean=\"trigger1\"/>")
                && batch.contains("<entry key=\"a\" value=\"1\"/>") && batch.contains("<property name=\"jobDetail\" ref=\"job1\"/>")
                && batch.contains("<prop key=\"org.quartz.threadPool.threadCount\">1</prop>"), batch);
        Properties prod = properties(result, "nevisidm-prod.properties");
        // The batch context property points at the generated batch.xml only because a job was
        // added.
        assertEquals(DIR + "conf/batch.xml", prod.get("application.modules.batch.context"));
        assertEquals("8989", prod.get("server.port"));
        assertEquals("8990", prod.get("messaging.server.port"));
        assertEquals("k3y", prod.get("security.properties.key"));
        assertEquals(DIR + "log/audit.log", prod.get("application.modules.auditing.file"));
        assertEquals("{\n  \"scope\": \"USER\",\n  \"encrypted\": false,\n  \"propagated\": false\n}\n", result.file(DIR + "conf/import/property/phone.json"));
        assertTrue(result.file(DIR + "conf/import/client/Acme.json").contains("\"displayName\": \"Acme Corp\""));
        assertTrue(result.file(DIR + "conf/logging.yml").contains("fileName: ${sys:server.log.dir}/batch.log"));
        assertTrue(result.file(DIR + "status.sh").contains("\"http://localhost:8991/health\""));
        assertTrue(result.file(DIR + "conf/env.conf").contains("JAVA_OPTS=("));
        assertTrue(result.actions().contains("command ACTIVATE \"Enable service nevisidm@idm1\": sudo systemctl enable nevisidm@idm1"), result.actions().toString());
        assertTrue(result.issues().isEmpty(), result.issues().toString());
    }

    @Test
    void describesKubernetesComponentAndDatabase() {
        // A namespace attribute puts the runner in Kubernetes mode. Inside the consumer a trust
        // store idm-trust is created and made to trust idm-key before setFrontendTrustStore refers
        // to it by name.
        GenerationResult result = generate(new GenerationRunner(GenerationType.DEPLOYMENT)
                .kubernetes(Map.of(KubernetesAttribute.KUBERNETES_CLUSTER_NAMESPACE, "ns")), g -> {
            addBatchJob(g);
            g.setDatabaseName("idmdb");
            Current.generationContext().requireGenerator(KubernetesStoreGenerator.class)
                    .createTrustStore(Current.generationContext().getDeployablePattern(), "idm-trust")
                    .trust(Current.generationContext().getDeployablePattern(), "idm-key", false);
            g.setFrontendTrustStore("idm-trust", "/var/opt/keys/trust.p12", "pass");
            // The builder adds the NevisDatabase resource for idmdb that is checked below.
            g.addDatabaseBuilder(new NevisDatabaseBuilder("IDM Database").databaseName("idmdb"));
        });

        String resources = String.join("\n", result.kubernetesResources().values());
        // In Kubernetes the management port is 8998, not the 8991 set in generate. The trust
        // import name is idm-trust with a numeric suffix.
        assertTrue(resources.contains("type: NevisIDM\n") && resources.contains("soap: 8989\n") && resources.contains("management: 8998\n"), resources);
        assertTrue(resources.contains("kind: NevisDatabase\n") && resources.contains("database: idmdb\n")
                && resources.matches("(?s).*trustImport: idm-trust-[0-9]+\n.*"), resources);
        Properties prod = properties(result, "nevisidm-prod.properties");
        assertEquals("8998", prod.get("management.server.port"));
        // In Kubernetes the audit output goes to the console and health checks are switched on.
        assertEquals("true", prod.get("application.modules.auditing.console"));
        assertEquals("true", prod.get("management.healthchecks.enabled"));
        String logging = result.file(DIR + "conf/logging.yml");
        assertTrue(logging.contains("pattern: '[batch.log] ") && logging.contains("regex: .*GET /(health|liveness).*\n"), logging);
    }

    @Test
    void writesBatchConfigurationOnlyForJobsAndClustersWithDatabaseJobStore() {
        // A trigger with no job yields no batch.xml and no batch context property.
        GenerationResult triggerOnly = generate(new GenerationRunner(GenerationType.DEPLOYMENT),
                g -> g.addTrigger(bean("trigger1", "CronTriggerFactoryBean")));
        assertNull(triggerOnly.file(DIR + "conf/batch.xml"));
        assertNull(properties(triggerOnly, "nevisidm-prod.properties").get("application.modules.batch.context"));

        String batch = generate(new GenerationRunner(GenerationType.DEPLOYMENT), g -> {
            addBatchJob(g);
            // With a database job store, the XML references the dataSource bean and turns on
            // clustering.
            g.useDatabaseJobStore(true);
        }).file(DIR + "conf/batch.xml");
        assertTrue(batch.contains("<property name=\"dataSource\">\n            <ref bean=\"dataSource\"/>")
                && batch.contains("<prop key=\"org.quartz.jobStore.isClustered\">true</prop>"), batch);
    }

    @Test
    void configuresAuditingByTypeAndInstanceRole() {
        // PLAIN auditing with a multi-instance deployment is expected to use jcanLogAuditProvider
        // with a repeat count of 0 and no audit file.
        Properties plainOnSecondNode = properties(generate(new GenerationRunner(GenerationType.DEPLOYMENT), g -> {
            g.setAuditLogType(NevisIDMAuditLogType.PLAIN);
            g.setMultiInstanceDeployment(true);
        }), "nevisidm-prod.properties");
        assertEquals("jcanLogAuditProvider", plainOnSecondNode.get("application.modules.auditing.provider"));
        assertEquals("0", plainOnSecondNode.get("application.modules.auditing.repeat.count"));
        assertNull(plainOnSecondNode.get("application.modules.auditing.file"));

        Properties disabled = properties(generate(new GenerationRunner(GenerationType.DEPLOYMENT),
                g -> g.setAuditLogType(null)), "nevisidm-prod.properties");
        assertEquals("false", disabled.get("application.modules.auditing.enabled"));
        assertNull(disabled.get("application.modules.event.autostartup.enabled"));
    }

    @Test
    void readsRoleFilesFromInstanceWithAuthorizationsAddonAndCopiesJdbcDriver() {
        // The nested NevisIDMAuthorizationsAddon pattern is registered next to the IDM pattern, so
        // the generator finds the add-on in the project.
        GenerationResult result = generate(new GenerationRunner(GenerationType.DEPLOYMENT)
                .addPattern(new NevisIDMAuthorizationsAddon(), "addon-id", "Authorizations"), g -> {
            g.setAuthorizationsUsed(true);
            // The value given to mustBe is written to rolesMapping.properties under the key
            // nevisIdm.Admin.
            g.setNevisIDMRoleMappingProperty("nevisIdm.Admin").mustBe("Root");
            Attachment driver = new Attachment();
            driver.setFileName("ojdbc.jar");
            driver.setContent(new ByteArrayInputStream("jar".getBytes()));
            g.setJdbcDriver(driver);
        });

        assertEquals(DIR + "conf/rolesMapping.properties", properties(result, "nevisidm-prod.properties").get("application.config.file.idmrole.mapping"));
        assertEquals("Root", properties(result, "rolesMapping.properties").get("nevisIdm.Admin"));
        assertEquals("jar", result.file(DIR + "lib/ojdbc.jar"));
        // The same driver is copied both to the instance lib directory and to a separate database
        // lib directory.
        assertEquals("jar", result.file("/var/opt/nevisidmdb/lib/ojdbc.jar"));
    }

    @Test
    void rejectsIncompleteImportsAndEarlyCalls() {
        generate(new GenerationRunner(GenerationType.DEPLOYMENT), g -> {
            // A custom property without scope, and a client without displayName, are both rejected
            // with NullPointerException.
            assertThrows(NullPointerException.class, () -> g.addCustomProperty("Phone", new HashMap<>(Map.of("encrypted", true))));
            assertThrows(NullPointerException.class, () -> g.addClient("Acme", Map.of("clientExtId", "100", "clientName", "Acme")));
            // After init, the signer trust store name is the instance name followed by
            // -signer-trust.
            assertEquals("idm1-signer-trust", g.getAuthSignerTrustStoreName());
        });
        new GenerationRunner(GenerationType.DEPLOYMENT).pattern("idm-id", "IDM").run(() -> {
            NevisIDMGenerator g = Current.generationContext().requireGenerator(NevisIDMGenerator.class);
            // Asking for that name before init throws IllegalStateException, so init must come
            // first.
            assertThrows(IllegalStateException.class, g::getAuthSignerTrustStoreName);
            g.init("idm1", "localhost", 8989);
        });
    }

    @Test
    void statusScriptUsesResolvedKubernetesPort() {
        // In Kubernetes mode init gets a null port, yet the status script is expected to use the
        // resolved port 8989 in the admin URL.
        GenerationResult result = new GenerationRunner(GenerationType.DEPLOYMENT)
                .kubernetes(Map.of(KubernetesAttribute.KUBERNETES_CLUSTER_NAMESPACE, "ns"))
                .pattern("idm-id", "IDM").host("host1.example.test").run(() -> {
                    NevisIDMGenerator generator = Current.generationContext().requireGenerator(NevisIDMGenerator.class);
                    generator.init("idm1", "host1.example.test", null);
                    generator.setManagementPort(8991);
                });
        String status = result.file(DIR + "status.sh");
        assertTrue(status.contains(":8989/nevisidm/admin/)"), status);
    }
}
