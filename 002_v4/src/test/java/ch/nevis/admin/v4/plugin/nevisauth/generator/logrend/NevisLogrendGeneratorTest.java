package ch.nevis.admin.v4.plugin.nevisauth.generator.logrend;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.generation.GenerationType;
import ch.nevis.admin.v4.core.api.runner.GenerationResult;
import ch.nevis.admin.v4.core.api.runner.GenerationRunner;
import org.junit.jupiter.api.Test;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class NevisLogrendGeneratorTest {

    /**
     * Instance directory for the name lr given to init; the asserted file paths are built from it.
     */
    private static final String DIR = "/var/opt/nevislogrend/lr/";

    private static GenerationResult generate(Consumer<NevisLogrendGenerator> code) {
        return new GenerationRunner(GenerationType.DEPLOYMENT).pattern("lr-id", "Logrend").run(() -> {
            NevisLogrendGenerator generator = Current.generationContext().requireGenerator(NevisLogrendGenerator.class);
            generator.init("lr", "localhost", 8988);
            code.accept(generator);
        });
    }

    @Test
    void generatesInstanceWithApplication() {
        GenerationResult result = generate(g -> {
            Application app = g.inApplication("login");
            app.loadDefaultLogrendTemplate();
            app.withLanguages().mustBe("en,de");
            app.inLanguage("de").withLabel("title").mustBe("Anmeldung");
            // The value uses ${instance}, which the server.extra assertion shows is replaced by
            // the instance name, giving lr-x.
            g.addLogrendProperties(new HashMap<>(Map.of("server.extra", "${instance}-x")));
        });

        String properties = result.file(DIR + "conf/logrend.properties");
        assertTrue(properties.contains("server.name=lr\n"), properties);
        assertTrue(properties.contains("application.default=login\n"), properties);
        assertTrue(properties.contains("server.extra=lr-x\n"), properties);
        // The generated properties must not open with a comment line.
        assertTrue(!properties.startsWith("#"), properties);
        String app = DIR + "data/applications/login/";
        assertTrue(result.file(app + "default.vm").contains("<title>$text.get('title')</title>"));
        assertTrue(result.file(app + "default.vm").contains("#parse(\"${templatePath}/form.vm\")"));
        // The German text file holds exactly the one label set for de, written as title=Anmeldung.
        assertEquals("title=Anmeldung\n", result.file(app + "resources/conf/text_de.properties"));
        // The colon in the cookie value LANG:de is written escaped, as Java properties files
        // require.
        assertTrue(result.file(app + "resources/conf/default.properties").contains("application.language.cookie.de=LANG\\:de"));
        assertTrue(result.issues().isEmpty(), result.issues().toString());
    }

    @Test
    void requiresLanguagesOfApplication() {
        // An application whose languages were never set makes generation fail with
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> generate(g -> g.inApplication("login")));
    }

    @Test
    void loadsLabelCollections() {
        GenerationResult result = new GenerationRunner(GenerationType.DEPLOYMENT).run(() -> {
            // In the YAML, title maps each language to a value, but bad maps to a plain string.
            // Only title is kept, and an issue is recorded for bad.
            LabelCollection labels = new LabelCollectionFactory().load("title: {en: Login, de: Anmeldung}\nbad: x\n");
            assertEquals("[title]", labels.getLabels().toString());
            assertEquals("Anmeldung", labels.getLanguage("de").iterator().next().getValue());
            // A YAML list where a map is expected yields no labels and records the second issue.
            assertTrue(new LabelCollectionFactory().load("- a").getLabels().isEmpty());
        });

        // The issues come in load order: first the bad label, then the list document.
        assertEquals(2, result.issues().size());
        assertEquals("label 'bad' has invalid format.", result.issues().get(0).getDetail());
        assertEquals("value has invalid format.", result.issues().get(1).getDetail());
    }

    @Test
    void trimsConfiguredLanguages() {
        GenerationResult result = generate(g -> {
            Application app = g.inApplication("login");
            app.loadDefaultLogrendTemplate();
            // The language list has a space after the comma. The assertions below show de still
            // resolves to text_de.properties and to the LANG:de cookie.
            app.withLanguages().mustBe("en, de");
            app.inLanguage("de").withLabel("title").mustBe("Anmeldung");
        });

        String conf = DIR + "data/applications/login/resources/conf/";
        assertEquals("title=Anmeldung\n", result.file(conf + "text_de.properties"));
        assertTrue(result.file(conf + "default.properties").contains("application.language.cookie.de=LANG\\:de"),
                result.file(conf + "default.properties"));
    }
}
