/*
 * Writes a properties file of label translations for each configured language into a configuration
 * directory, plus an unsuffixed copy for the first language in the list. The public generate loops
 * over the languages and asks getProperties for each file's bytes, which it builds from aggregator
 * values found under Language and Label signatures. It then hands the bytes to the private static
 * generate, which registers the artifact so a change to it triggers the restart command.
 */
package ch.nevis.admin.v4.plugin.nevisauth.generator;

import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.provisioning.objects.CommandInstruction;
import ch.nevis.admin.v4.core.api.provisioning.objects.Directory;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;
import ch.nevis.admin.v4.plugin.nevisauth.generator.util.CleanProperties;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Optional;

public class LabelGenerator {
    private static final Logger LOG = ServiceProvider.get(LogService.class).getLogger(LabelGenerator.class);

    private final RequirementsAggregator aggregator;
    private final List<String> languages;
    private final String prefix;
    private final String defaultLanguageCode;

    public LabelGenerator(RequirementsAggregator aggregator, String prefix, List<String> languages) {
        this.aggregator = aggregator;
        this.prefix = prefix;
        this.languages = languages;
        // The first list entry becomes the default, so an empty list throws here. For prefix
        // "labels" and languages [en, de], the files are labels_en.properties, labels.properties
        // and labels_de.properties.
        this.defaultLanguageCode = languages.get(0);

        LOG.debug("generating {}*.properties for languages: {} (default: {})", prefix, languages, defaultLanguageCode);
    }

    public void generate(Directory conf, CommandInstruction restartCommand) {
        for (String language : languages) {
            ByteArrayInputStream is = getProperties(language);

            generate(conf, prefix + "_" + language + ".properties", is, restartCommand);

            if (language.equals(defaultLanguageCode)) {
                // ByteArrayInputStream.reset moves back to the mark, which is position 0 here, so
                // the unsuffixed copy reads the same bytes from the start.
                is.reset();
                generate(conf, prefix + ".properties", is, restartCommand);
            }
        }
    }

    private static void generate(Directory conf, String fileName, InputStream is, CommandInstruction restartCommand) {
        conf.artifact(fileName).owner("nvauser").group("nvbgroup").readFrom(is)
                .onFileChange(restartCommand);
    }

    private ByteArrayInputStream getProperties(String language) {
        CleanProperties properties = new CleanProperties();
        Signature languageSignature = Signature.of("Language", language);

        // The label names are the keys of the requirements grouped under
        // Language/<language>/Label. Each name is then looked up on its own signature.
        for (String label : aggregator.groupRequirementsByKey(languageSignature.at("Label")).keySet()) {
            Signature labelSignature = languageSignature.at("Label", label);

            Optional<String> value = aggregator.stringValue(labelSignature);

            if (value.isPresent()) {
                String translation = value.get();
                LOG.debug("label '{}' in language '{}' is translated as '{}'", label, language, translation);
                properties.put(label, translation);
            } else {
                // A label with no string value is left out of the file rather than written empty.
                LOG.warn("no value for label '{}'", label);
            }
        }

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            properties.store(output, null);
        } catch (IOException e) {
            // The failure is only logged, and the bytes written so far are still returned.
            LOG.error("unable to store properties", e);
        }

        return new ByteArrayInputStream(output.toByteArray());
    }
}
