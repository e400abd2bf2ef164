package ch.nevis.admin.v4.plugin.nevisauth.generator;

import ch.nevis.admin.v4.core.api.generation.GenerationType;
import ch.nevis.admin.v4.core.api.inventory.KubernetesAttribute;
import ch.nevis.admin.v4.core.api.runner.GenerationResult;
import ch.nevis.admin.v4.core.api.runner.GenerationRunner;
import org.junit.jupiter.api.Test;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class NevisAuthLog4JFileGeneratorTest {

    private static GenerationResult generate(GenerationRunner runner) {
        return NevisAuthGeneratorTest.generate(runner, g -> {
            NevisAuthLog4JFileGenerator log4j = new NevisAuthLog4JFileGenerator();
            log4j.setEventLoggingEnabled(true);
            log4j.generate(g.getConfDirectory());
        });
    }

    @Test
    void generatesLog4JFile() {
        GenerationResult result = generate(new GenerationRunner(GenerationType.DEPLOYMENT));

        String xml = result.file(NevisAuthGeneratorTest.CONF + "log4j.xml");
        assertTrue(xml.contains("<!DOCTYPE log4j:configuration SYSTEM \"log4j.dtd\">"), xml);
        assertTrue(xml.contains("<param name=\"File\" value=\"log/esauth4sv.log\"/>"), xml);
        assertTrue(xml.contains("<category name=\"AuthEngine\">"), xml);
        assertNotNull(result.file(NevisAuthGeneratorTest.CONF + "nevisevents.xml"));
    }

    @Test
    void logsToConsoleOnKubernetes() {
        GenerationResult result = generate(new GenerationRunner(GenerationType.DEPLOYMENT)
                .kubernetes(Map.of(KubernetesAttribute.KUBERNETES_CLUSTER_NAMESPACE, "ns")));

        String xml = result.file(NevisAuthGeneratorTest.CONF + "log4j.xml");
        assertTrue(xml.contains("class=\"org.apache.log4j.ConsoleAppender\""), xml);
        assertTrue(xml.contains("value=\"[esauth4sv.log] %d{ISO8601}"), xml);
    }
}
