/*
 * Checks the output of NevisFIDOGenerator for instance uaf. This covers the policy and metadata
 * files, the main YAML config, logging, env.conf and the status script, the restart action and the
 * Kubernetes component. The generate helper binds the generator inside a run and sets REST port
 * 9643 and management port 9444. It then passes the generator to a per-test Consumer, so a test's
 * settings come after init and the ports and can override them.
 */
package ch.nevis.admin.v4.plugin.nevisfido.generator;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.generation.GenerationType;
import ch.nevis.admin.v4.core.api.runner.GenerationResult;
import ch.nevis.admin.v4.core.api.runner.GenerationRunner;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.Consumer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class NevisFIDOGeneratorTest {

    private static final String CONF = "/var/opt/nevisfido/uaf/conf/";

    private static GenerationResult generate(GenerationRunner runner, Consumer<NevisFIDOGenerator> code) {
        return runner.pattern("fido-id", "FIDO").host("host1.example.test").run(() -> {
            NevisFIDOGenerator generator = Current.generationContext().requireGenerator(NevisFIDOGenerator.class);
            generator.init("uaf");
            generator.setPort(9643);
            generator.setManagementPort(9444);
            code.accept(generator);
        });
    }

    /**
     * Gives the UTF-8 bytes of the text as a fresh stream, for the policy and metadata methods
     * that read input streams.
     */
    private static ByteArrayInputStream stream(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void generatesInstanceWithPolicyAndMetadata() {
        GenerationResult result = generate(new GenerationRunner(GenerationType.DEPLOYMENT), g -> {
            g.setConfig("fido-uaf.policy.name", "default");
            // ${log_file_path} inside a policy is expected to resolve to the instance log file
            // under the uaf log directory.
            g.addPolicy(stream("{\"log\": \"${log_file_path}\"}"), "policy.json");
            // The metadata text is written unchanged to conf/metadata/metadata.json, and its
            // relative path is added to the YAML.
            g.generateMetadataConfiguration(stream("{\"aaid\": \"4e4e#4005\"}"));
        });

        assertEquals("{\"log\": \"/var/opt/nevisfido/uaf/log/nevisfido.log\"}", result.file(CONF + "policy/policy.json"));
        assertEquals("{\"aaid\": \"4e4e#4005\"}", result.file(CONF + "metadata/metadata.json"));
        String yml = result.file(CONF + "nevisfido.yml");
        assertTrue(yml.contains("server:\n  port: 9643\n") && yml.contains("    port: 9444\n"), yml);
        // The policy name given through setConfig and the metadata path both appear under fido-uaf
        // in the YAML.
        assertTrue(yml.contains("fido-uaf:\n  policy:\n    name: default\n  metadata:\n    path: conf/metadata/metadata.json\n"), yml);
        assertTrue(result.file(CONF + "logging.yml").contains("nevisfido.log"));
        assertTrue(result.file(CONF + "env.conf").contains("JAVA_OPTS=("));
        assertTrue(result.file(CONF + "status.py").contains("\"http://localhost:9444/nevisfido/health\""));
        assertTrue(result.issues().isEmpty(), result.issues().toString());
    }

    @Test
    void restartsOnConfigurationChangeWithoutPolicy() {
        // With no policy and no metadata at all, the activation restart must still list
        // nevisfido.yml as a file that triggers it.
        GenerationResult result = generate(new GenerationRunner(GenerationType.DEPLOYMENT), g -> { });

        assertTrue(result.actions().stream().anyMatch(a -> a.startsWith("command ACTIVATE \"Restart nevisfido instance 'uaf'\"")
                && a.contains(CONF + "nevisfido.yml")), result.actions().toString());
    }

    @Test
    void describesKubernetesComponent() {
        GenerationResult result = generate(new GenerationRunner(GenerationType.DEPLOYMENT).kubernetes(Map.of()), g -> { });

        String resource = String.join("\n", result.kubernetesResources().values());
        assertTrue(resource.contains("type: NevisFIDO\n") && resource.contains("rest: 9443\n") && resource.contains("management: 9444\n"), resource);
        // The YAML port is 9443 here although generate set 9643, so in Kubernetes the test expects
        // the fixed REST port to win over setPort. The management port stays 9444.
        assertTrue(result.file(CONF + "nevisfido.yml").contains("server:\n  port: 9443\n"));
        assertTrue(result.file(CONF + "logging.yml").contains("regex: .*GET /nevisfido/(health|liveness).*\n"));
    }
}
