/*
 * Tests the nevisAuth log4j file generator by running it inside a deployment generation and
 * reading back the files it writes. The private generate helper hands
 * NevisAuthGeneratorTest.generate a callback that builds the log4j generator, enables event
 * logging and writes into the configuration directory of the generator it is given. The first test
 * reads log4j.xml and nevisevents.xml from the result. The second test runs with a Kubernetes
 * namespace, collects the default log files and expects none.
 */
package ch.nevis.admin.v4.plugin.nevisauth.generator;

import ch.nevis.admin.v4.core.api.generation.GenerationType;
import ch.nevis.admin.v4.core.api.inventory.KubernetesAttribute;
import ch.nevis.admin.v4.core.api.runner.GenerationResult;
import ch.nevis.admin.v4.core.api.runner.GenerationRunner;
import ch.nevis.admin.v4.plugin.base.generation.monitoring.LogFile;
import org.junit.jupiter.api.Test;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class NevisAuthLog4JFileGeneratorTest {

    private static GenerationResult generate(GenerationRunner runner) {
        return NevisAuthGeneratorTest.generate(runner, g -> {
            NevisAuthLog4JFileGenerator log4j = new NevisAuthLog4JFileGenerator();
            // Enabled before generate; the first test expects nevisevents.xml in the result next
            // to log4j.xml.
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
    void handsOnNoLogFilesOnKubernetes() {
        List<LogFile> files = new ArrayList<>();
        // The Kubernetes namespace attribute puts the run on Kubernetes, where asking for the
        // default log files of directory log adds nothing to the list.
        NevisAuthGeneratorTest.generate(new GenerationRunner(GenerationType.DEPLOYMENT)
                .kubernetes(Map.of(KubernetesAttribute.KUBERNETES_CLUSTER_NAMESPACE, "ns")),
                g -> files.addAll(NevisAuthLog4JFileGenerator.getDefaultLogFiles(Path.of("log"))));
        assertEquals(List.of(), files);
    }
}
