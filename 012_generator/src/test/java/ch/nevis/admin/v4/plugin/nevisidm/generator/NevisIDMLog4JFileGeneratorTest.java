/*
 * Checks NevisIDMLog4JFileGenerator. Generating into an instance conf directory writes log4j.xml
 * with a relative application log path and a reference to the batch job appender.
 * getDefaultLogFiles must list the application log and then the batch log under the given log
 * directory, in that order.
 */
package ch.nevis.admin.v4.plugin.nevisidm.generator;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.generation.GenerationType;
import ch.nevis.admin.v4.core.api.runner.GenerationResult;
import ch.nevis.admin.v4.core.api.runner.GenerationRunner;
import ch.nevis.admin.v4.plugin.base.generation.monitoring.LogFile;
import org.junit.jupiter.api.Test;

import java.nio.file.Paths;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class NevisIDMLog4JFileGeneratorTest {

    @Test
    void generatesLog4JFileAndNamesLogsForMonitoring() {
        // The generator is built directly, not taken from the context, but it still runs inside
        // run so that the provisioning builder is bound.
        GenerationResult result = new GenerationRunner(GenerationType.DEPLOYMENT).pattern("idm-id", "IDM").run(() ->
                new NevisIDMLog4JFileGenerator().generate(Current.provisioningBuilder().directory(Paths.get("/var/opt/nevisidm/idm1/conf"))));

        String xml = result.file("/var/opt/nevisidm/idm1/conf/log4j.xml");
        assertTrue(xml.contains("<param name=\"File\" value=\"log/application.log\"/>") && xml.contains("<appender-ref ref=\"BATCHJOB\"/>"), xml);
        List<LogFile> logs = NevisIDMLog4JFileGenerator.getDefaultLogFiles(Paths.get("/var/opt/nevisidm/idm1/log"));
        assertEquals(List.of("/var/opt/nevisidm/idm1/log/application.log", "/var/opt/nevisidm/idm1/log/batch.log"),
                logs.stream().map(log -> log.getPath().toString()).toList());
    }
}
