/*
 * Tests that the template generator renders Mustache templates with their beans into files, with
 * owner and group taken from the generator defaults unless the template overrides them. It also
 * checks the warning raised when no template was added and the error raised when a second template
 * targets the same path.
 */
package ch.nevis.admin.v4.plugin.base.generation.generator.template;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.generation.GenerationType;
import ch.nevis.admin.v4.core.api.rendering.RenderingType;
import ch.nevis.admin.v4.core.api.runner.GenerationResult;
import ch.nevis.admin.v4.core.api.runner.GenerationRunner;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

class TemplateBasedGeneratorTest {

    /**
     * The template reads the record accessors through {{host}} and {{port}}.
     */
    public record Server(String host, int port) {
    }

    private static InputStream text(String template) {
        return new ByteArrayInputStream(template.getBytes());
    }

    private static GenerationResult run(GenerationRunner.PatternCode code) {
        return new GenerationRunner(GenerationType.DEPLOYMENT).pattern("p1", "Proxy").run(code);
    }

    @Test
    void templatesAreRenderedToTheirFiles() {
        // The defaults apply to every template. Setting root on this template replaces only the
        // owner, so the expected metadata is root:nvbgroup.
        GenerationResult result = run(() -> {
            TemplateBasedGenerator generator = Current.generationContext().requireGenerator(TemplateBasedGenerator.class);
            generator.setDefaultFileOwner("nvauser");
            generator.setDefaultFileGroup("nvbgroup");
            Template template = generator.addTemplate(text("{{#servers}}{{host}}:{{port}} {{/servers}}<{{name}}>"),
                    RenderingType.MUSTACHE, Paths.get("/var/opt/x/conf/servers.txt"));
            template.addBean("servers", List.of(new Server("a", 80), new Server("b", 443)));
            template.addBean("name", "x&y");
            template.setOwner("root");
        });
        assertEquals(List.of(), result.issues());
        // Expected: the servers section repeats once per list element, and x&y is written without
        // escaping.
        assertEquals("a:80 b:443 <x&y>", result.file("/var/opt/x/conf/servers.txt"));
        assertEquals("root:nvbgroup", result.meta("/var/opt/x/conf/servers.txt").split(" ")[0]);
    }

    @Test
    void emptyOrDoubleTemplatesAreReported() {
        // With no template added, a warning is expected and nothing is rendered.
        assertEquals("[WARNING GENERATION_REQUIREMENT_INVALID {}: no templates available. skipping generation.]",
                run(() -> Current.generationContext().requireGenerator(TemplateBasedGenerator.class)).issues().toString());
        GenerationResult result = run(() -> {
            TemplateBasedGenerator generator = Current.generationContext().requireGenerator(TemplateBasedGenerator.class);
            generator.addTemplate(text("first"), RenderingType.MUSTACHE, Paths.get("/x/a.txt"));
            // Adding a second template to the same path is reported as an error, yet the test
            // expects the second template's output, {k=1}, in the file.
            generator.addTemplate(text("{{v}}"), RenderingType.MUSTACHE, Paths.get("/x/a.txt")).addBean("v", Map.of("k", 1));
        });
        assertEquals("[ERROR GENERATION_REQUIREMENT_INVALID {}: template already added for path: /x/a.txt]", result.issues().toString());
        assertEquals("{k=1}", result.file("/x/a.txt"));
    }
}
