/*
 * Tests the generators that turn requirements and variables into text: properties, YAML, the
 * JAVA_OPTS array and ExpressionFilter substitution. Each test runs inside a deployment generation
 * for pattern p1 with variable port=8080, so Current is available. The require helper adds
 * requirements to the test's own aggregator, authored by the current pattern.
 */
package ch.nevis.admin.v4.plugin.base.generation.generator;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.generation.GenerationType;
import ch.nevis.admin.v4.core.api.runner.GenerationResult;
import ch.nevis.admin.v4.core.api.runner.GenerationRunner;
import ch.nevis.admin.v4.plugin.base.generation.generator.authors.PatternRequirementAuthor;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.nio.file.Paths;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class TextGeneratorsTest {

    /**
     * JUnit creates a new test instance for each test method by default, so each test starts with
     * an empty aggregator.
     */
    private final RequirementsAggregator aggregator = new RequirementsAggregator();

    private RequirementBuilder require(String... signature) {
        // Current.pattern() is read at call time, so require works only inside a running
        // generation.
        return new RequirementBuilder(aggregator, Signature.of(signature), new PatternRequirementAuthor(Current.pattern()));
    }

    private static GenerationResult run(GenerationRunner.PatternCode code) {
        return new GenerationRunner(GenerationType.DEPLOYMENT).pattern("p1", "Proxy")
                .variable("port", 8080).run(code);
    }

    @Test
    void propertiesKeepTheirOrderAndNameTheirSource() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        run(() -> {
            require("Prop", "z.key").mustBe("1");
            require("Prop", "a.key").suggest("x=y");
            // The expected output skips the header line, keeps z.key before a.key in insertion
            // order rather than sorted order, writes a source comment for each key, and escapes
            // x=y as x\=y.
            new PropertiesGenerator(aggregator).generate(Signature.of("Prop")).store(out, null);
        });
        assertEquals(List.of("# source: pattern://p1", "z.key=1", "# source: pattern://p1", "a.key=x\\=y"),
                out.toString().lines().skip(1).toList());
    }

    @Test
    void yamlHasTheKeysOfTheRequirements() {
        GenerationResult result = run(() -> {
            YamlGenerator yaml = new YamlGenerator(aggregator);
            yaml.setConfig("server.port", "8080");
            yaml.withKey("server.hosts[]").mustContain(",", "a", "b");
            yaml.withKey("log.appenders[name=file].level").mustBe("INFO");
            yaml.withKey("log.loggers[name=file].level").mustBe("DEBUG");
            yaml.withKey("backup.server.hosts[]").mustBe("c");
            // Expected YAML shape: dots nest keys, "[]" adds list items, and "[name=file]" creates
            // a list element named file. The config value 8080 is quoted as a string.
            yaml.generate(Current.provisioningBuilder().directory(Paths.get("/var/opt/x/conf")), "app.yml",
                    Current.provisioningBuilder().command("restart", "Restart"));
        });
        assertEquals("server:\n  port: '8080'\n  hosts:\n  - a\n  - b\nlog:\n  appenders:\n  - name: file\n    level: INFO\n"
                + "  loggers:\n  - name: file\n    level: DEBUG\nbackup:\n  server:\n    hosts:\n    - c\n",
                result.file("/var/opt/x/conf/app.yml"));
    }

    @Test
    void javaOptionsListFlagsAndValues() {
        String[] opts = new String[1];
        run(() -> {
            require(NevisGeneratorBase.JVM_ARG_FLAG).mustContain(" ", "-server", "-Dname=${instance}");
            require(NevisGeneratorBase.JVM_ARG_VALUE, "-Xmx").atLeast(512L).mustBe(1024L);
            // Collisions are resolved explicitly here, since the -Xmx range and value are expected
            // to reduce to 1024 before generate reads them.
            aggregator.resolveRequirementCollisions();
            // Expected: ${instance} takes the argument "default", and the value requirement is
            // written as flag plus value with no separator, giving "-Xmx1024".
            opts[0] = new JavaOptsGenerator(aggregator).generate("default");
        });
        assertEquals("JAVA_OPTS=(\n    \"-server\"\n    \"-Dname=default\"\n    \"-Xmx1024\"\n)", opts[0]);
    }

    @Test
    void expressionFilterReplacesValuesListsAndVariables() {
        String[] text = new String[1];
        run(() -> {
            ExpressionFilter filter = new ExpressionFilter();
            filter.put("instance", "default");
            filter.put("hosts", List.of("a", "b"));
            // Expected: ${instance} is replaced by the put value, *{hosts} repeats its line once
            // per list element, ${var.port} reads the generation variable, \${x} loses its
            // backslash, and ${unknown} stays as written.
            text[0] = filter.translate("name=${instance}\nhost=*{hosts}\nport=${var.port}\nkeep=\\${x} ${unknown}");
        });
        assertEquals("name=default\nhost=a\nhost=b\nport=8080\nkeep=${x} ${unknown}", text[0]);
    }

    @Test
    void expressionFilterLeavesAnEndpointOfAnEmptyTelemetryVariable() {
        String[] text = new String[1];
        // With the __otel variable set to null, ${tracesEndpoint} is expected to stay untouched.
        new GenerationRunner(GenerationType.DEPLOYMENT).pattern("p1", "Proxy").host("web1").variable("__otel", null)
                .run(() -> text[0] = new ExpressionFilter().translate("endpoint=${tracesEndpoint}"));
        assertEquals("endpoint=${tracesEndpoint}", text[0]);
    }
}
