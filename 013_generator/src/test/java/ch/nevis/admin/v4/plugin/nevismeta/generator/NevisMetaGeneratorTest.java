/*
 * Checks the output of NevisMetaGenerator for instance meta1. It covers the properties file, Java
 * memory in env.conf, logging and status scripts, the start-inactive trigger action, a clash
 * between custom and generated keys, and the Kubernetes component. Within one run, the generate
 * helper sets ports 8996 and 8997, the key, trust and signer stores, an IDM endpoint and a
 * database URL. It also sets the given custom properties, a 768 MB heap and an inactive start.
 */
package ch.nevis.admin.v4.plugin.nevismeta.generator;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.generation.GenerationType;
import ch.nevis.admin.v4.core.api.runner.GenerationResult;
import ch.nevis.admin.v4.core.api.runner.GenerationRunner;
import org.junit.jupiter.api.Test;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertTrue;

class NevisMetaGeneratorTest {

    private static final String DIR = "/var/opt/nevismeta/meta1/";

    private static GenerationResult generate(GenerationRunner runner, Map<String, String> custom) {
        return runner.pattern("meta-id", "Meta").host("host1.example.test").run(() -> {
            NevisMetaGenerator generator = Current.generationContext().requireGenerator(NevisMetaGenerator.class);
            generator.init("meta1", 8996);
            generator.setManagementPort(8997);
            generator.setFrontendKeyStore("/var/opt/keys/own/ks.p12", "kspass");
            generator.setFrontendTrustStore("/var/opt/keys/trust/ts.p12", "tspass");
            generator.setAuthSignerTrustStorePath("/var/opt/keys/trust/signer.p12");
            generator.setNevisIDMEndPoint("https://idm.example.test:8989/nevisidm/services/v1_42");
            generator.setDbConnectionUrl("jdbc:mariadb://db.example.test:3306/nevismeta");
            generator.setCustomProperties(custom);
            // Only the first memory value is given, and it is expected as -Xmx768m in env.conf.
            generator.setJavaMemory(768, null);
            // With an inactive start, activation becomes a check trigger that restarts on failure,
            // not a plain restart.
            generator.setStartInactive(true);
        });
    }

    @Test
    void generatesInstance() {
        GenerationResult result = generate(new GenerationRunner(GenerationType.DEPLOYMENT),
                Map.of("custom.key", "custom-value", "server.auth.ninja.log-debug", "true"));

        String properties = result.file(DIR + "conf/nevismeta.properties");
        // Colons in the database URL are escaped in properties form, hence the backslashes. Each
        // line is matched together with its newline, so a longer value with the same prefix cannot
        // pass.
        for (String line : new String[] {"server.port=8996", "management.server.port=8997", "custom.key=custom-value",
                "userdata-service.provider=nevisIdm", "database.connection.url=jdbc\\:mariadb\\://db.example.test\\:3306/nevismeta",
                "server.tls.keystore=/var/opt/keys/own/ks.p12", "server.auth.ninja.truststore=/var/opt/keys/trust/signer.p12", "server.auth.ninja.log-debug=true"}) {
            assertTrue(properties.contains(line + "\n"), line + " in " + properties);
        }
        assertTrue(result.file(DIR + "conf/env.conf").contains("\"-Xmx768m\""));
        assertTrue(result.file(DIR + "conf/logging.yml").contains("fileName: log/nevismeta.log"));
        assertTrue(result.file(DIR + "status.sh").contains("\"http://localhost:8997/health\""));
        assertTrue(result.actions().stream().anyMatch(a -> a.startsWith("trigger \"Check if nevismeta instance 'meta1' is active.\"")
                && a.endsWith("onFailure: \"Restart nevismeta instance 'meta1'\"")), result.actions().toString());
        assertTrue(result.issues().isEmpty(), result.issues().toString());
        // A custom key equal to a generated one, here management.server.port, is reported as an
        // issue that names the key.
        String clash = generate(new GenerationRunner(GenerationType.DEPLOYMENT), Map.of("management.server.port", "1234")).issues().toString();
        assertTrue(clash.contains("management.server.port"), clash);
    }

    @Test
    void describesKubernetesComponent() {
        GenerationResult result = generate(new GenerationRunner(GenerationType.DEPLOYMENT).kubernetes(Map.of()), Map.of());

        String resource = String.join("\n", result.kubernetesResources().values());
        assertTrue(resource.contains("type: NevisMeta\n") && resource.contains("rest: 8996\n") && resource.contains("management: 8997\n"), resource);
        // In Kubernetes the management server binds to 0.0.0.0.
        assertTrue(result.file(DIR + "conf/nevismeta.properties").contains("management.server.host=0.0.0.0\n"));
        assertTrue(result.file(DIR + "conf/logging.yml").contains("regex: .*GET /(health|liveness).*\n"));
    }

    @Test
    void statusScriptUsesResolvedKubernetesPort() {
        GenerationResult result = new GenerationRunner(GenerationType.DEPLOYMENT).kubernetes(Map.of())
                .pattern("meta-id", "Meta").host("host1.example.test").run(() -> {
                    NevisMetaGenerator generator = Current.generationContext().requireGenerator(NevisMetaGenerator.class);
                    // init with a null port in Kubernetes mode must still put port 8996 into the
                    // status script and never the text null.
                    generator.init("meta1", null);
                    generator.setManagementPort(8997);
                    generator.setFrontendKeyStore("/var/opt/keys/own/ks.p12", "kspass");
                    generator.setFrontendTrustStore("/var/opt/keys/trust/ts.p12", "tspass");
                    generator.setAuthSignerTrustStorePath("/var/opt/keys/trust/signer.p12");
                });
        String status = result.file(DIR + "status.sh");
        assertTrue(status.contains(":8996 ") && !status.contains(":null"), status);
    }
}
