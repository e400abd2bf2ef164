/*
 * Runs each monitoring generator (Filebeat, Heartbeat, Journalbeat, Metricbeat, Elasticsearch,
 * Kibana and Logstash) inside a DEPLOYMENT runner for pattern "mon" on host1.example.test. Each
 * test fetches the generator from the current generation context, sets it up with setters or
 * chained with* calls, and then checks the generated files, actions and issues. Some tests prove
 * valid setups give no issues; others prove which validation issues come back and in what order.
 * Uploaded archives are built in memory by the zip helper. The last test runs one generation under
 * a Turkish default locale and restores the old locale afterwards.
 */
package ch.nevis.admin.v4.plugin.monitoring.generator;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.generation.GenerationType;
import ch.nevis.admin.v4.core.api.generation.Generator;
import ch.nevis.admin.v4.core.api.issue.Issue;
import ch.nevis.admin.v4.core.api.issue.IssueCode;
import ch.nevis.admin.v4.core.api.runner.GenerationResult;
import ch.nevis.admin.v4.core.api.runner.GenerationRunner;
import ch.nevis.admin.v4.plugin.base.generation.monitoring.LogFile;
import ch.nevis.admin.v4.plugin.base.generation.monitoring.LogType;
import ch.nevis.admin.v4.plugin.base.generation.property.Attachment;
import ch.nevis.admin.v4.plugin.base.generation.property.URL;
import ch.nevis.admin.v4.plugin.monitoring.generator.beat.beans.LogLevel;
import ch.nevis.admin.v4.plugin.monitoring.generator.elasticsearch.ElasticsearchGenerator;
import ch.nevis.admin.v4.plugin.monitoring.generator.filebeat.FilebeatGenerator;
import ch.nevis.admin.v4.plugin.monitoring.generator.heartbeat.HeartbeatGenerator;
import ch.nevis.admin.v4.plugin.monitoring.generator.journalbeat.JournalbeatGenerator;
import ch.nevis.admin.v4.plugin.monitoring.generator.journalbeat.beans.InputPath;
import ch.nevis.admin.v4.plugin.monitoring.generator.journalbeat.beans.MonitorableService;
import ch.nevis.admin.v4.plugin.monitoring.generator.kibana.KibanaGenerator;
import ch.nevis.admin.v4.plugin.monitoring.generator.logstash.LogstashGenerator;
import ch.nevis.admin.v4.plugin.monitoring.generator.metricbeat.MetricbeatGenerator;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.jupiter.api.Assertions.*;

class MonitoringGeneratorsTest {

    /**
     * The host name set here is the one expected as "hostname: host1.example.test" in
     * filebeat.yml.
     */
    private static GenerationResult run(GenerationRunner.PatternCode code) {
        return new GenerationRunner(GenerationType.DEPLOYMENT).pattern("mon", "Monitoring").host("host1.example.test").run(code);
    }

    /**
     * It is called only inside run blocks, where Current.generationContext() refers to the
     * generation in progress.
     */
    private static <T extends Generator> T generator(Class<T> type) {
        return Current.generationContext().requireGenerator(type);
    }

    /**
     * Issues are reduced to their detail texts in result order, so list equality checks both which
     * issues came up and their order.
     */
    private static List<String> details(GenerationResult result) {
        return result.issues().stream().map(Issue::getDetail).toList();
    }

    /**
     * The message supplier is built lazily and shows the missing part together with the whole
     * text, so a failure shows what was actually generated.
     */
    private static void assertContains(String text, String... parts) {
        for (String part : parts) {
            assertTrue(text.contains(part), () -> "'" + part + "' missing in:\n" + text);
        }
    }

    /**
     * Each entry holds "content of <name>", so extracted files can be compared exactly, for
     * example "content of viz/a.json".
     */
    private static Attachment zip(String... names) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : names) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(("content of " + name).getBytes());
            }
        }
        Attachment attachment = new Attachment();
        attachment.setContent(new ByteArrayInputStream(bytes.toByteArray()));
        return attachment;
    }

    @Test
    void filebeatShipsEachLogToLogstash() {
        GenerationResult result = run(() -> {
            FilebeatGenerator filebeat = generator(FilebeatGenerator.class);
            filebeat.setMonitoringComponentName("proxy");
            filebeat.setMonitoringInstanceName("p1");
            filebeat.setLogstashOutput(List.of(new URL("ls1.example.test:5044")));
            filebeat.setCA("/etc/ca.pem");
            // The space in "my app.log" becomes "my_app.log*" in filebeat.yml, the type
            // "proxy-navajo" joins the component name with the log type, and "^\\d" comes back as
            // the pattern.
            filebeat.addMonitorableLog(new LogFile(Path.of("/var/opt/proxy/log/my app.log"), LogType.NAVAJO, "^\\d"));
        });
        assertEquals(List.of(), details(result));
        // "level: info" appears although no log level was set on this generator.
        assertContains(result.file("/etc/filebeat/filebeat.yml"), "- /var/opt/proxy/log/my_app.log*", "type: proxy-navajo",
                "hostname: host1.example.test", "pattern: ^\\d", "from: host.name", "- ls1.example.test:5044", "- /etc/ca.pem", "level: info");
        assertContains(result.file("/etc/filebeat/.activate.sh"), "systemctl restart filebeat");
    }

    @Test
    void heartbeatMonitorsEachHostOnItsPorts() {
        GenerationResult result = run(() -> {
            HeartbeatGenerator heartbeat = generator(HeartbeatGenerator.class);
            heartbeat.setMonitoringComponentName("proxy");
            heartbeat.setMonitoringInstanceName("p1");
            heartbeat.setElasticsearchOutput(List.of(new URL("http://es1.example.test:9200")));
            // Two URLs on a.example.test end up in one hosts entry with ports 443 and 80 in the
            // given order, b.example.test gets its own entry, and the schemes are dropped.
            heartbeat.addMonitors(List.of(new URL("https://a.example.test:443"), new URL("http://a.example.test:80"),
                    new URL("http://b.example.test:80")));
        });
        assertEquals(List.of(), details(result));
        // The '@every 5s' schedule comes out although no schedule was set.
        assertContains(result.file("/etc/heartbeat/heartbeat.yml"), "hosts:\n  - a.example.test\n  ports:\n  - 443\n  - 80\n",
                "- b.example.test", "schedule: '@every 5s'", "- http://es1.example.test:9200");
        // the unit and heartbeat.yml run the scripts of the service heartbeat-elastic, once each
        assertEquals(List.of(), result.actions().stream().filter(a -> a.contains("heartbeat\"")).toList());
        assertContains(result.file("/etc/systemd/system/heartbeat-elastic.service"), "/usr/share/heartbeat/bin/heartbeat");
    }

    @Test
    void journalbeatReadsTheJournal() {
        GenerationResult result = run(() -> {
            JournalbeatGenerator journalbeat = generator(JournalbeatGenerator.class);
            journalbeat.setElasticsearchOutput(List.of(new URL("http://es1.example.test:9200")));
            // DEBUG is written as "debug", the text that LogLevel.toString returns.
            journalbeat.setBeatLogFileLogLevel(LogLevel.DEBUG);
            journalbeat.setBeatLogFileKeepFiles(3);
            // buildJournalbeatConfiguration is called explicitly here, and its inputs use "seek:
            // cursor" and "type: syslog".
            journalbeat.buildJournalbeatConfiguration();
        });
        assertEquals(List.of(), details(result));
        assertContains(result.file("/etc/journalbeat/journalbeat.yml"), "journalbeat.inputs:", "seek: cursor", "type: syslog",
                "level: debug", "keepfiles: 3");
    }

    @Test
    void journalbeatReadsTheInputsSetOnItsBean() {
        GenerationResult result = run(() -> {
            JournalbeatGenerator journalbeat = generator(JournalbeatGenerator.class);
            journalbeat.setElasticsearchOutput(List.of(new URL("http://es1.example.test:9200")));
            // Inputs put straight on the bean from getJournalbeat appear in journalbeat.yml
            // without a call to buildJournalbeatConfiguration.
            journalbeat.getJournalbeat().withPaths(new MonitorableService().addInputPath(new InputPath()
                    .withPaths(List.of("/var/log/journal/remote")).addMatch("_SYSTEMD_UNIT=proxy.service")));
        });
        assertEquals(List.of(), details(result));
        assertContains(result.file("/etc/journalbeat/journalbeat.yml"), "- /var/log/journal/remote\n", "- _SYSTEMD_UNIT=proxy.service");
    }

    @Test
    void metricbeatSendsSystemMetrics() {
        // The setters return the generator, so they chain; the Kibana host is written without its
        // scheme as "kb.example.test:5601".
        GenerationResult result = run(() -> generator(MetricbeatGenerator.class)
                .setLogstashHosts(List.of(new URL("ls1.example.test:5044")))
                .setKibanaHost(new URL("http://kb.example.test:5601"))
                .setLogLevel(LogLevel.WARNING));
        assertEquals(List.of(), details(result));
        assertContains(result.file("/etc/metricbeat/metricbeat.yml"), "output.logstash.hosts: [\"ls1.example.test:5044\"]",
                "setup.kibana.host: \"kb.example.test:5601\"", "logging.level: warning", "period: 10s");
        assertContains(result.file("/etc/metricbeat/.prepare.sh"), "systemctl enable metricbeat\n");
        assertTrue(result.actions().contains("command PREPARE \"prepare Metricbeat\": sudo /etc/metricbeat/.prepare.sh"
                + " onFileChange: /etc/nevis/metricbeat_Default.yml"), () -> String.join("\n", result.actions()));
    }

    @Test
    void elasticsearchNode() {
        // The URL is split into "network.host: es1.example.test" and "http.port: 9200", and a
        // retention of 10 becomes the argument of the cleanup command in the cron file.
        GenerationResult result = run(() -> generator(ElasticsearchGenerator.class)
                .withNodeName("n1").withNetwork(new URL("http://es1.example.test:9200")).withDataRetentionTime(10));
        assertEquals(List.of(), details(result));
        assertContains(result.file("/var/opt/elasticsearch/config/elasticsearch.yml"), "node.name: n1", "network.host: es1.example.test",
                "http.port: 9200", "path.logs: /var/opt/elasticsearch/logs");
        assertContains(result.file("/etc/cron.d/elastic-cleanup-logs"), "elasticsearch-remove-old-indices 10");
        assertContains(result.file("/var/opt/elasticsearch/.activate.sh"), "systemctl restart elasticsearch", "http://es1.example.test:9200");
        // The bundled report templates are generated too, even though none were requested.
        assertNotNull(result.file("/var/opt/elasticsearch/reports/standard/v1/reports/acaa/Countries.mustache"));
    }

    @Test
    void kibanaBehindProxyWithCustomVisualizations() {
        // isProtectedWithProxy(true) leads to "server.basePath: \"/kibana\"", and the uploaded zip
        // holds one JSON entry and one text entry.
        GenerationResult result = run(() -> generator(KibanaGenerator.class)
                .withKibanaHost(new URL("http://kb.example.test:5601")).withElasticHost(new URL("http://es1.example.test:9200"))
                .isProtectedWithProxy(true).withVisualizationTemplates(zip("viz/a.json", "readme.txt")));
        assertEquals(List.of(), details(result));
        assertContains(result.file("/var/opt/kibana/kibana.yml"), "server.host: \"kb.example.test\"", "server.port: 5601",
                "server.basePath: \"/kibana\"", "elasticsearch.url: \"http://es1.example.test:9200\"");
        // The JSON entry is copied to the custom folder with its "viz/" prefix dropped, and the
        // readme gives no issue.
        assertEquals("content of viz/a.json", result.file("/var/opt/kibana/config/visualizations/custom/a.json"));
        // The activate script imports the custom visualization through a POST to the Kibana
        // dashboards import API, using the copied file as the body.
        assertContains(result.file("/var/opt/kibana/.activate.sh"),
                "curl -XPOST 'http://kb.example.test:5601/api/kibana/dashboards/import'", "-d '@/var/opt/kibana/config/visualizations/custom/a.json'");
    }

    @Test
    void logstashPipelineWithSslAndUploadedFilter() {
        GenerationResult result = run(() -> generator(LogstashGenerator.class)
                .withListenPort(5045).withElasticsearchOutputPort(9201)
                .withCertificate("/etc/ls/cert.pem").withKey("/etc/ls/key.pem").withKeyPassphase("secret")
                .withLogstashFilters(zip("filters/20-custom.conf")));
        assertEquals(List.of(), details(result));
        assertContains(result.file("/var/opt/logstash/conf/inputs/10-beats.conf"), "port => 5045", "ssl_certificate => \"/etc/ls/cert.pem\"",
                "ssl_key_passphrase => \"pipe://secret\"");
        assertContains(result.file("/var/opt/logstash/conf/outputs/90-elasticsearch.conf"), "localhost:9201");
        assertContains(result.file("/var/opt/logstash/settings/logstash.yml"), "path.config: /var/opt/logstash/conf/*/*.conf");
        assertEquals("content of filters/20-custom.conf", result.file("/var/opt/logstash/conf/filters/20-custom.conf"));
    }

    @Test
    void beatWithoutOutputOrLogIsReported() {
        // A Filebeat generator left unconfigured yields exactly two issues: the missing output
        // first, then the missing log.
        GenerationResult result = run(() -> generator(FilebeatGenerator.class));
        assertEquals(List.of("Output should be defined.", "At least one 'prospector' exists."), details(result));
    }

    @Test
    void beatRules() {
        // Each setting breaks one rule: both outputs are enabled, rotation is set to 1024 bytes,
        // keepfiles is 1 (outside 2 to 1024), and the last setup leads to the prospector issue;
        // the issues come back in that order.
        GenerationResult result = run(() -> {
            FilebeatGenerator filebeat = generator(FilebeatGenerator.class);
            filebeat.setElasticsearchOutput(List.of(new URL("http://es1.example.test:9200")));
            filebeat.setLogstashOutput(List.of(new URL("ls1.example.test:5044")));
            filebeat.setBeatLogFileKeepFiles(1);
            filebeat.setBeatLogFileRotateEveryByte(1024);
            filebeat.setMonitoringComponentName("proxy");
            filebeat.setMonitoringInstanceName("");
            filebeat.addMonitorableLog(new LogFile(Path.of("/var/log/a.log"), LogType.AUDIT, null));
        });
        assertEquals(List.of("Cannot enable both Elasticsearch and Logstash outputs.", "The 'rotateeverybytes' option requires at least 1MB.",
                "The 'keepfiles' option has to be in the range of 2 to 1024 files.", "Missing prospector data."), details(result));
    }

    @Test
    void missingHostsAndPortsAreReported() {
        GenerationResult result = run(() -> {
            // Only the values without a port are reported, one for Kibana and one for the
            // Elasticsearch network; the Kibana elastic host gives a port, so it raises no issue.
            generator(KibanaGenerator.class).withKibanaHost(new URL("kb.example.test")).withElasticHost(new URL("es1.example.test:9200"));
            generator(ElasticsearchGenerator.class).withNetwork(new URL("es1.example.test"));
        });
        assertEquals(List.of("Kibana port is required", "Elasticsearch port is required"), details(result));
        assertTrue(result.issues().stream().allMatch(i -> i.getCode() == IssueCode.PROPERTY_VALIDATION_FAILURE));
    }

    @Test
    void logstashUploadsMustNotReplaceBundledFiles() {
        // An upload named like the bundled inputs/10-beats.conf yields ARTIFACT_DUPLICATED and
        // then RESOURCE_ERROR, and the bundled content ("beats {") is kept; a zip holding only a
        // readme yields RESOURCE_ERROR alone.
        GenerationResult clash = run(() -> generator(LogstashGenerator.class).withLogstashFilters(zip("inputs/10-beats.conf")));
        assertEquals(List.of(IssueCode.ARTIFACT_DUPLICATED, IssueCode.RESOURCE_ERROR), clash.issues().stream().map(Issue::getCode).toList());
        assertContains(clash.file("/var/opt/logstash/conf/inputs/10-beats.conf"), "beats {");
        GenerationResult none = run(() -> generator(LogstashGenerator.class).withLogstashFilters(zip("filters/readme.txt")));
        assertEquals(List.of(IssueCode.RESOURCE_ERROR), none.issues().stream().map(Issue::getCode).toList());
    }

    @Test
    void versionWithoutTemplateFails() {
        // A version range that has no bundled template throws IllegalArgumentException out of run
        // instead of being recorded as an issue.
        Exception e = assertThrows(IllegalArgumentException.class, () -> run(() -> generator(KibanaGenerator.class)
                .withKibanaHost(new URL("http://kb.example.test:5601")).withElasticHost(new URL("http://es1.example.test:9200"))
                .withVersion("7.1.0-7.2.0")));
        assertEquals("Kibana configuration file not found for version 7.1.0-7.2.0", e.getMessage());
    }

    @Test
    void filebeatUnderTurkishDefaultLocale() {
        // The default locale is saved and put back in finally, so the Turkish setting cannot spill
        // into tests that run later in the same JVM.
        Locale saved = Locale.getDefault();
        // Under tr-TR, case conversion without an explicit locale maps 'I' and 'i' to dotless or
        // dotted variants, and the checks below show the version check and "level: info" still
        // come out in plain ASCII.
        Locale.setDefault(Locale.forLanguageTag("tr-TR"));
        try {
            GenerationResult result = run(() -> {
                FilebeatGenerator filebeat = generator(FilebeatGenerator.class);
                filebeat.setMonitoringComponentName("proxy");
                filebeat.setMonitoringInstanceName("p1");
                filebeat.setLogstashOutput(List.of(new URL("ls1.example.test:5044")));
                filebeat.addMonitorableLog(new LogFile(Path.of("/var/opt/proxy/log/app.log"), LogType.NAVAJO, null));
            });
            assertEquals(List.of(), details(result));
            assertTrue(result.actions().stream().anyMatch(a -> a.startsWith("check \"Verify that filebeat ")
                    && a.contains("/usr/share/filebeat/bin/filebeat version")), () -> String.join("\n", result.actions()));
            assertContains(result.file("/etc/filebeat/filebeat.yml"), "level: info");
        } finally {
            Locale.setDefault(saved);
        }
    }
}
