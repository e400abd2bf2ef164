/*
 * Checks the Log4j2 YAML, Logback XML and Log4j XML configurations, each generated once for a
 * classic deployment and once for a Kubernetes deployment. The three small subclasses supply only
 * a log file name, a format or a default configuration. The tests compare the file-based SERVER
 * appender of the classic run with the console appender of the Kubernetes run. For the first two
 * formats, both runs the same code twice and collects the text each run leaves in OUT.
 */
package ch.nevis.admin.v4.plugin.base.generation.generator.log4j;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.generation.GenerationType;
import ch.nevis.admin.v4.core.api.runner.GenerationResult;
import ch.nevis.admin.v4.core.api.runner.GenerationRunner;
import ch.nevis.admin.v4.jaxb.log4j.Log4JConfiguration;
import ch.nevis.admin.v4.plugin.base.generation.generator.log4j2.Configuration;
import ch.nevis.admin.v4.plugin.base.generation.generator.log4j2.Log4J2GeneratorBase;
import ch.nevis.admin.v4.plugin.base.generation.generator.logback.LogbackGeneratorBase;
import ch.nevis.admin.v4.plugin.base.generation.util.XMLHelper;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.nio.file.Paths;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The three log configurations, each as a component generator uses it.
 */
class LogConfigurationsTest {

    /**
     * The pattern code is a lambda that cannot assign a local variable, so it leaves its text here
     * and both copies it right after each run.
     */
    private static final String[] OUT = new String[1];

    private static GenerationResult run(boolean kubernetes, GenerationRunner.PatternCode code) {
        GenerationRunner runner = new GenerationRunner(GenerationType.DEPLOYMENT).pattern("p1", "Proxy");
        // An empty attribute map is enough to make the run a Kubernetes deployment.
        return (kubernetes ? runner.kubernetes(Map.of()) : runner).run(code);
    }

    /**
     * Supplies only the file name and default format; the expected appenders derive log/server.log
     * and log/server.log.%i from them.
     */
    static class Log4J2 extends Log4J2GeneratorBase {
        @Override
        protected String getLogFileName() {
            return "server.log";
        }

        @Override
        public String getDefaultLogFormat() {
            return "%d %m%n";
        }
    }

    static class Logback extends LogbackGeneratorBase {
        @Override
        protected String getLogFileName() {
            return "server.log";
        }

        @Override
        public String getDefaultLogFormat() {
            return "%d %m%n";
        }
    }

    /**
     * Supplies only the default configuration, loaded relative to this class; the rest of the
     * Log4j generation comes from the base.
     */
    static class Log4J extends BaseLog4JFileGenerator {
        @Override
        public Log4JConfiguration getDefaultLog4JConfiguration() {
            return getDefaultLog4JConfiguration(Log4J.class, null);
        }
    }

    private static String[] both(GenerationRunner.PatternCode code) {
        String[] out = new String[2];
        // Index 0 holds the classic output and index 1 the Kubernetes output, which is what
        // yaml[0], yaml[1], xml[0] and xml[1] refer to.
        for (int kubernetes = 0; kubernetes < 2; kubernetes++) {
            run(kubernetes == 1, code);
            out[kubernetes] = OUT[0];
        }
        return out;
    }

    @Test
    void log4j2YamlWritesToFileOrConsole() {
        String[] yaml = both(() -> {
            Configuration configuration = new Log4J2().getConfiguration();
            configuration.setProperty("dir", "/var/opt/x");
            // The test expects this logger to be written with additivity 'false' and its SERVER
            // reference.
            configuration.createLogger("a.b", "DEBUG").addAppenderRef("SERVER");
            configuration.addSysLogAppender("SYSLOG", "%m", "syslog.example.test", 514);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            configuration.store(out);
            OUT[0] = out.toString();
        });
        // The ProductAnalytics logger at INFO and the WARN root come from the base configuration,
        // not from this code; both variants are expected to contain this block.
        String loggers = "  Loggers:\n    Logger:\n    - name: ProductAnalytics\n      level: INFO\n    - name: a.b\n      level: DEBUG\n"
                + "      additivity: 'false'\n      AppenderRef:\n      - ref: SERVER\n    Root:\n      level: WARN\n";
        String head = "Configuration:\n  monitorInterval: 60\n  Properties:\n    Property:\n    - name: dir\n      value: /var/opt/x\n  Appenders:\n";
        // Classic: SERVER is expected to be a RollingFile writing to the relative log directory.
        assertTrue(yaml[0].startsWith(head + "    RollingFile:\n    - name: SERVER\n      fileName: log/server.log\n"
                + "      filePattern: log/server.log.%i\n      PatternLayout:\n        pattern: '%d %m%n'\n") && yaml[0].contains(loggers), yaml[0]);
        // Kubernetes: SERVER is expected to be a console appender on SYSTEM_OUT, with its pattern
        // prefixed by the log file name in brackets.
        assertTrue(yaml[1].startsWith(head + "    Console:\n    - name: SERVER\n      target: SYSTEM_OUT\n      PatternLayout:\n"
                + "        pattern: '[server.log] %d %m%n'\n"), yaml[1]);
        // Only the Kubernetes output is checked for the syslog appender: a UDP Socket with an INFO
        // threshold filter, directly followed by the loggers block.
        assertTrue(yaml[1].contains("    Socket:\n    - name: SYSLOG\n      host: syslog.example.test\n      port: '514'\n      protocol: UDP\n"
                + "      ThresholdFilter:\n        level: INFO\n        onMatch: ACCEPT\n        onMismatch: DENY\n      PatternLayout:\n"
                + "        pattern: <%level{TRACE=159, DEBUG=159, INFO=158, WARN=156, ERROR=155, FATAL=153}>%m\n" + loggers), yaml[1]);
    }

    @Test
    void logbackXmlWritesToFileOrConsole() {
        String[] xml = both(() -> {
            LogbackGeneratorBase generator = new Logback();
            generator.getConfiguration().createLogger("a.b", "DEBUG");
            // Both runs marshal the configuration the same way, so the two outputs differ only
            // through the deployment type.
            OUT[0] = XMLHelper.getInstance().marshall(generator.getConfiguration()).strip();
        });
        String loggers = "    <logger name=\"ProductAnalytics\" level=\"INFO\"/>\n    <logger name=\"a.b\" level=\"DEBUG\"/>\n"
                + "    <root level=\"WARN\">\n        <appender-ref ref=\"SERVER\"/>\n    </root>\n</configuration>";
        // Classic: a RollingFileAppender to log/server.log, rolling to log/server.log.%i.
        assertTrue(xml[0].startsWith("<configuration scan=\"true\" scanPeriod=\"60 seconds\">\n    <appender name=\"SERVER\" "
                + "class=\"ch.qos.logback.core.rolling.RollingFileAppender\">\n        <file>log/server.log</file>\n")
                && xml[0].contains("<fileNamePattern>log/server.log.%i</fileNamePattern>") && xml[0].contains(loggers), xml[0]);
        // Kubernetes: SERVER becomes a ConsoleAppender whose pattern carries the "[server.log] "
        // prefix.
        assertTrue(xml[1].contains("<appender name=\"SERVER\" class=\"ch.qos.logback.core.ConsoleAppender\">\n        <encoder>\n"
                + "            <pattern>[server.log] %d %m%n</pattern>\n        </encoder>\n    </appender>\n" + loggers), xml[1]);
    }

    @Test
    void log4jXmlIsReadAndOnKubernetesWrittenToTheConsole() {
        String file = "/var/opt/x/conf/log4j.xml";
        // These two runs do not go through both, because the whole file, its metadata and the
        // issues are compared.
        GenerationResult classic = run(false, () -> new Log4J().generate(Current.provisioningBuilder().directory(Paths.get("/var/opt/x/conf"))));
        GenerationResult kubernetes = run(true, () -> new Log4J().generate(Current.provisioningBuilder().directory(Paths.get("/var/opt/x/conf"))));
        // The expected output keeps the DOCTYPE line and the log4j prefix as written, in line with
        // the non-namespace-aware reader used for log4j XML.
        String header = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE log4j:configuration SYSTEM \"log4j.dtd\">\n"
                + "<log4j:configuration xmlns:log4j=\"http://jakarta.apache.org/log4j/\" debug=\"false\">\n";
        // This tail is shared by both variants; only the SERVER appender differs.
        String rest = "    <appender name=\"CONSOLE\" class=\"org.apache.log4j.ConsoleAppender\"/>\n"
                + "    <logger name=\"a.b\" additivity=\"false\">\n        <level value=\"DEBUG\"/>\n        <appender-ref ref=\"CONSOLE\"/>\n"
                + "    </logger>\n    <root>\n        <priority value=\"WARN\"/>\n        <appender-ref ref=\"SERVER\"/>\n    </root>\n"
                + "</log4j:configuration>\n";
        // Classic: the File parameter is expected to be /var/opt/x/log/server.log, beside the
        // /var/opt/x/conf directory passed to generate.
        assertEquals(header + "    <appender name=\"SERVER\" class=\"org.apache.log4j.RollingFileAppender\">\n"
                + "        <param name=\"File\" value=\"/var/opt/x/log/server.log\"/>\n        <param name=\"MaxFileSize\" value=\"10MB\"/>\n"
                + "        <layout class=\"org.apache.log4j.PatternLayout\">\n            <param name=\"ConversionPattern\" value=\"%d %m%n\"/>\n"
                + "        </layout>\n    </appender>\n" + rest, classic.file(file));
        // The first 26 characters of the metadata are the owner:group pair and the permissions: 16
        // + 1 + 9 characters.
        assertEquals("nvauser:nvbgroup rw-r-----", classic.meta(file).substring(0, 26));
        assertEquals(header + "    <appender name=\"SERVER\" class=\"org.apache.log4j.ConsoleAppender\">\n"
                + "        <layout class=\"org.apache.log4j.PatternLayout\">\n"
                + "            <param name=\"ConversionPattern\" value=\"[server.log] %d %m%n\"/>\n        </layout>\n    </appender>\n"
                + rest, kubernetes.file(file));
        // The Kubernetes run is expected to report exactly one INFO issue saying logging goes to
        // standard output.
        assertEquals("[INFO PROVISIONING_VALIDATION {PATTERN=p1}: [Kubernetes deployment] Logging will be done to standard output.]",
                kubernetes.issues().toString());
    }
}
