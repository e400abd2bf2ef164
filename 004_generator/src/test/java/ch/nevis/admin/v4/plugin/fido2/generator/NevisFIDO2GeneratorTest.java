/*
 * Checks NevisFIDO2Generator for instance "fido1", configured the same way in two runs through one
 * shared helper. The classic deployment writes YAML, logging, environment and status files and
 * adds systemd restart and enable actions. The Kubernetes run describes the instance as a
 * component resource with the management port and health path.
 */
package ch.nevis.admin.v4.plugin.fido2.generator;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.generation.GenerationType;
import ch.nevis.admin.v4.core.api.runner.GenerationResult;
import ch.nevis.admin.v4.core.api.runner.GenerationRunner;
import org.junit.jupiter.api.Test;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertTrue;

class NevisFIDO2GeneratorTest {

    private static final String CONF = "/var/opt/nevisfido/fido1/conf/";

    /**
     * The runner is a parameter so one setup serves both the classic and the Kubernetes case; 9443
     * is the server port and 9444 the management port, and setJavaMemory(512, null) shows up as
     * "-Xmx512m" in env.conf.
     */
    private static GenerationResult generate(GenerationRunner runner) {
        return runner.pattern("fido-id", "FIDO").host("host1.example.test").run(() -> {
            NevisFIDO2Generator generator = Current.generationContext().requireGenerator(NevisFIDO2Generator.class);
            generator.init("fido1");
            generator.setPort(9443);
            generator.setManagementPort(9444);
            generator.setConfig("fido2.relying-party.name", "Example");
            generator.setJavaMemory(512, null);
        });
    }

    @Test
    void generatesInstance() {
        GenerationResult result = generate(new GenerationRunner(GenerationType.DEPLOYMENT));

        String yml = result.file(CONF + "nevisfido.yml");
        assertTrue(yml.contains("server:\n  port: 9443\n"), yml);
        assertTrue(yml.contains("management:\n  server:\n    port: 9444\n  healthchecks:\n    enabled: true\n"), yml);
        assertTrue(yml.contains("relying-party:\n    name: Example\n"), yml);
        assertTrue(result.file(CONF + "logging.yml").contains("fileName: log/nevisfido.log"));
        assertTrue(result.file(CONF + "env.conf").contains("\"-Xmx512m\""));
        String status = result.file(CONF + "status.py");
        // status.py probes the health path on management port 9444 and also refers to the instance
        // log file under /var/opt/nevisfido/fido1/log.
        assertTrue(status.contains("http://localhost:9444/nevisfido/health") && status.contains("/var/opt/nevisfido/fido1/log/nevisfido.log"), status);
        // The restart action runs status.py right after the systemd restart of the instance unit
        // nevisfido@fido1.
        assertTrue(result.actions().stream().anyMatch(a -> a.contains("sudo systemctl restart nevisfido@fido1 && sudo python3 " + CONF + "status.py")));
        assertTrue(result.actions().stream().anyMatch(a -> a.contains("sudo systemctl enable nevisfido@fido1")));
        assertTrue(result.issues().isEmpty(), result.issues().toString());
    }

    @Test
    void describesKubernetesComponent() {
        GenerationResult result = generate(new GenerationRunner(GenerationType.DEPLOYMENT).kubernetes(Map.of()));

        // All resources are joined into one string, so the checks do not depend on how the
        // resources are keyed.
        String resource = String.join("\n", result.kubernetesResources().values());
        assertTrue(resource.contains("type: NevisFIDO\n") && resource.contains("management: 9444\n"), resource);
        assertTrue(resource.contains("path: /nevisfido/health\n"), resource);
        // In the Kubernetes run, logging.yml carries a regex matching GET requests to the health
        // and liveness paths.
        assertTrue(result.file(CONF + "logging.yml").contains("regex: .*GET /nevisfido/(health|liveness).*\n"));
    }
}
