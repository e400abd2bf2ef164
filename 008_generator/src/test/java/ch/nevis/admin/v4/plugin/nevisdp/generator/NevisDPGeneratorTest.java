/*
 * Drives NevisDPGenerator through GenerationRunner and checks the files, actions and issues it
 * produces for one instance. The shared generate helper registers a pattern on one host and
 * fetches the generator from the current generation context inside run. It then initialises the
 * generator and feeds it a custom jar, the configuration attachment and the IDM key and trust
 * stores. Each test reads the returned GenerationResult. The tests cover a plain deployment, a
 * missing configuration and a Kubernetes deployment.
 */
package ch.nevis.admin.v4.plugin.nevisdp.generator;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.generation.GenerationType;
import ch.nevis.admin.v4.core.api.runner.GenerationResult;
import ch.nevis.admin.v4.core.api.runner.GenerationRunner;
import ch.nevis.admin.v4.plugin.base.generation.property.Attachment;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class NevisDPGeneratorTest {

    /**
     * The tests expect init("dp 1") to produce this dp_1 directory and the nevisdp@dp_1 unit name,
     * with the space turned into an underscore.
     */
    private static final String DIR = "/var/opt/nevisdp/dp_1/";

    /**
     * Wraps the UTF-8 bytes of the text in an in-memory stream, so generated files can be compared
     * as plain strings.
     */
    private static Attachment attachment(String fileName, String content) {
        Attachment attachment = new Attachment();
        attachment.setFileName(fileName);
        attachment.setContent(new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)));
        return attachment;
    }

    /**
     * Every generator call must run inside run, where Current.generationContext() is bound. config
     * may be null, which the missing-configuration test relies on.
     */
    private static GenerationResult generate(GenerationRunner runner, Attachment config) {
        return runner.pattern("dp-id", "DataPorter").host("host1.example.test").run(() -> {
            NevisDPGenerator generator = Current.generationContext().requireGenerator(NevisDPGenerator.class);
            generator.init("dp 1");
            generator.setCustomJars(List.of(attachment("custom.jar", "jar-bytes")));
            generator.setDataporterConfig(config);
            generator.setIdmKeystore("/var/opt/keys/own/idm.p12", "kspass");
            generator.setIdmTruststore("/var/opt/keys/trust/idm.p12", "tspass");
        });
    }

    @Test
    void generatesInstance() {
        // The two placeholders must be replaced by the keystore path and the truststore password
        // passed in generate, as the next assertions check.
        GenerationResult result = generate(new GenerationRunner(GenerationType.DEPLOYMENT),
                attachment("dataporter.xml", "<dataporter keystore=\"${idm.keystore}\" password=\"${idm.truststore.password}\"/>"));

        assertEquals("jar-bytes", result.file(DIR + "lib/custom.jar"));
        assertEquals("<dataporter keystore=\"/var/opt/keys/own/idm.p12\" password=\"tspass\"/>", result.file(DIR + "conf/dataporter.xml"));
        assertTrue(result.file(DIR + "conf/logging.yml").contains("Configuration:"));
        String status = result.file(DIR + "status.sh");
        // Outside Kubernetes the status script probes the health URL on localhost at management
        // port 8999.
        assertTrue(status.contains("\"http://localhost:8999/health\"") && status.contains("instance dp_1 "), status);
        assertTrue(result.actions().stream().anyMatch(a -> a.contains("sudo systemctl enable nevisdp@dp_1")), result.actions().toString());
        // The restart action must name the configuration file, so a change to dataporter.xml leads
        // to a restart.
        assertTrue(result.actions().stream().anyMatch(a -> a.contains("sudo systemctl restart nevisdp@dp_1 ")
                && a.contains(DIR + "conf/dataporter.xml")), result.actions().toString());
        assertTrue(result.issues().isEmpty(), result.issues().toString());
    }

    @Test
    void reportsMissingConfiguration() {
        // A null configuration gives one issue, and dataporter.xml is still written, but empty
        // rather than absent.
        GenerationResult result = generate(new GenerationRunner(GenerationType.DEPLOYMENT), null);

        assertEquals("Missing nevisDataPorter configuration.", result.issues().get(0).getDetail());
        assertEquals("", result.file(DIR + "conf/dataporter.xml"));
    }

    @Test
    void describesKubernetesComponent() {
        // kubernetes(Map.of()) alone is expected to produce a component resource, with management
        // port 8999.
        GenerationResult result = generate(new GenerationRunner(GenerationType.DEPLOYMENT).kubernetes(Map.of()),
                attachment("dataporter.xml", "<dataporter/>"));

        String resource = String.join("\n", result.kubernetesResources().values());
        assertTrue(resource.contains("type: NevisDp\n") && resource.contains("management: 8999\n"), resource);
        assertTrue(result.file(DIR + "status.sh").contains("\"http://0.0.0.0:8999/health\""));
        assertTrue(result.file(DIR + "conf/logging.yml").contains("regex: .*GET /(health|liveness).*\n"));
    }
}
