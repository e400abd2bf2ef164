/*
 * Checks NevisAdaptGenerator for an https instance on port 8443. The generator is first set up
 * with a server URL, key stores, IP-location storage, a cookie name and a country list, and then
 * each test adds its own settings. The classic deployment writes property files, XML and shell
 * scripts and adds an enable action. The Kubernetes run describes a component with its own ports,
 * a storage claim and a cron schedule.
 */
package ch.nevis.admin.v4.plugin.nevisadapt.generator;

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
import static org.junit.jupiter.api.Assertions.assertTrue;

class NevisAdaptGeneratorTest {

    private static final String DIR = "/var/opt/nevisadapt/";

    /**
     * The content is encoded as UTF-8, and the file name decides the target, here conf/geo.csv.
     */
    private static Attachment attachment(String fileName, String content) {
        Attachment attachment = new Attachment();
        attachment.setFileName(fileName);
        attachment.setContent(new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)));
        return attachment;
    }

    /**
     * The shared setup and the test settings run in one block on one generator instance, so the
     * settings added by a test override or extend the shared ones before output is written.
     */
    private static GenerationResult generate(GenerationRunner runner, Consumer<NevisAdaptGenerator> code) {
        return runner.pattern("adapt-id", "Adapt").host("host1.example.test").run(() -> {
            NevisAdaptGenerator generator = Current.generationContext().requireGenerator(NevisAdaptGenerator.class);
            generator.init("https", 8443);
            generator.setServerURL("https://adapt.example.test:8443/nevisadapt");
            generator.setTrustStore("/var/opt/keys/trust/ts.p12", "tspass");
            generator.setKeyStore("/var/opt/keys/own/ks.p12", "kspass");
            generator.setSecTokenTrustStore("/var/opt/keys/trust/sectoken.p12", "stpass");
            generator.setIpToLocationStorage("file");
            generator.setDeviceCookieName("DEVICE");
            generator.setSuspiciousCountryCodeList("XX,YY");
            code.accept(generator);
        });
    }

    @Test
    void generatesInstance() {
        GenerationResult result = generate(new GenerationRunner(GenerationType.DEPLOYMENT), g -> {
            // The mapping file is copied to conf/geo.csv, and the properties refer to it with a
            // "file\\:" prefix.
            g.setIpToLocationMappingFile(attachment("geo.csv", "1.2.3.0,1.2.3.255,CH"));
            g.setIpToLocationToken("token1");
            g.setIpToLocationFileSelector("DB1");
            g.setStorageMountPath("/var/opt/nevisadapt/shared");
            g.setRiskScoreMappingProperty("risk.high", "0.8");
            g.setTimeframeDays(30L);
        });

        String properties = result.file(DIR + "conf/nevisadapt.properties");
        // Colons are escaped as "\\:", as java.util.Properties writes them, and each line is
        // checked with its trailing newline so that a longer value with the same prefix cannot
        // match.
        for (String line : new String[] {"nevisadapt.server.URL=https\\://adapt.example.test\\:8443/nevisadapt",
                "nevisadapt.server.keyStore=file\\:/var/opt/keys/own/ks.p12", "sectoken.trustStorePassword=stpass",
                "nevisadapt.ipToLocationFilePath=file\\:" + DIR + "conf/geo.csv", "nevisadapt.ipToLocation.update.token=token1",
                "nevisadapt.cookie.name=DEVICE", "nevisadapt.observation.timeframe.days=30"}) {
            assertTrue(properties.contains(line + "\n"), line + " in " + properties);
        }
        assertEquals("1.2.3.0,1.2.3.255,CH", result.file(DIR + "conf/geo.csv"));
        assertTrue(result.file(DIR + "conf/riskscore-mapping.properties").contains("risk.high=0.8\n"));
        // The role-to-permission file holds an ADAPT_TECHNICAL_USER entry although no role was set
        // here.
        assertTrue(result.file(DIR + "conf/role-to-permission.properties").contains("ADAPT_TECHNICAL_USER="));
        assertTrue(result.file(DIR + "conf/spring-nevisadapt-security.xml").contains("HTTP security of the service on https://host1.example.test:8443."));
        assertTrue(result.file(DIR + "conf/logback.xml").contains("<file>/var/opt/nevisadapt/logs/nevisadapt.log</file>"));
        assertTrue(result.file(DIR + "conf/env.conf").contains("JDBC_CONFIG=\"-Dloader.path=/var/opt/nevisadapt/libs/\""));
        assertTrue(result.file(DIR + "status.sh").contains("curl -ks -o /dev/null \"https://adapt.example.test:8443/nevisadapt\""));
        String script = result.file(DIR + "conf/download_ip_location.sh");
        // The download script changes into the storage mount path and sends the token and the file
        // selector as "token=token1&file=DB1".
        assertTrue(script.contains("cd \"/var/opt/nevisadapt/shared\"") && script.contains("token=token1&file=DB1"), script);
        assertTrue(result.actions().contains("command ACTIVATE \"Enable service nevisadapt\": sudo systemctl enable nevisadapt"));
        assertTrue(result.issues().isEmpty(), result.issues().toString());
    }

    @Test
    void describesKubernetesComponent() {
        GenerationResult result = generate(new GenerationRunner(GenerationType.DEPLOYMENT).kubernetes(Map.of()), g -> {
            // The six-field cron "0 0 3 * * *" comes out as the five-field "0 3 * * *" in the
            // resource, so the leading seconds field is dropped.
            g.setIpToLocationCron("0 0 3 * * *");
            g.setStorageMountPath("/shared");
            g.setStorageClaimName("adapt-claim");
        });

        String resource = String.join("\n", result.kubernetesResources().values());
        // The Kubernetes component uses rest port 8888 and management port 2005, not the 8443
        // given to init, and the management port is also written to nevisadapt.properties.
        assertTrue(resource.contains("type: NevisAdapt\n") && resource.contains("rest: 8888\n") && resource.contains("management: 2005\n"), resource);
        assertTrue(resource.contains("claimName: adapt-claim\n") && resource.contains("schedule: 0 3 * * *\n"), resource);
        String properties = result.file(DIR + "conf/nevisadapt.properties");
        assertTrue(properties.contains("management.server.port=2005\n") && properties.contains("nevisadapt.shared.location.directory=/shared\n"), properties);
    }
}
