/*
 * Turns aggregated generation requirements under a signature prefix into ordered properties, one
 * per grouped key, using the string value of the first requirement in each group; when the XML
 * helper's emitSources flag is set, each written key also gets a comment naming the group's
 * distinct authors.
 */
package ch.nevis.admin.v4.plugin.base.generation.generator;

import ch.nevis.admin.v4.plugin.base.generation.util.OrderedProperties;
import ch.nevis.admin.v4.plugin.base.generation.util.XMLHelper;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.stream.Collectors;

/**
 * Utility to generate property files from generation requirements.
 */
public class PropertiesGenerator {

    private final RequirementsAggregator aggregator;

    /**
     * Creates a property generator based on generation requirements.
     * @param aggregator aggregated generation requirements
     */
    public PropertiesGenerator(RequirementsAggregator aggregator) {
        this.aggregator = aggregator;
    }

    /**
     * @param baseSignature signature prefix of generation requirements to include
     * @return properties generated from the generation requirements
     */
    public Properties generate(Signature baseSignature) {
        boolean emitSources = XMLHelper.getInstance().emitSources();

        OrderedProperties properties = new OrderedProperties();
        // Keys come from each signature's value at the prefix's last index, kept in insertion
        // order.
        Map<String, List<GenerationRequirement>> requirements = aggregator.groupRequirementsByKey(baseSignature);
        for (var entry: requirements.entrySet()) {
            String key = entry.getKey();
            // Only the first requirement's exact signature is looked up, so a group still yields
            // one value.
            Optional<String> value = aggregator.stringValue(entry.getValue().get(0).getSignature());
            // Keys without a value get neither a property nor a source comment.
            if (value.isEmpty()) {
                continue;
            }
            properties.setProperty(key, value.get());
            if (emitSources) {
                emitSource(entry.getValue(), properties, key);
            }
        }
        return properties;
    }

    private static void emitSource(List<GenerationRequirement> generationRequirements, OrderedProperties properties, String key) {
        // Authors are deduplicated by their text, so two requirements from author A give 'source:
        // A'.
        String sources = generationRequirements.stream()
                .map(gr -> gr.getRequirementAuthor().toString())
                .distinct()
                .collect(Collectors.joining(", "));
        if (!sources.isEmpty()) {
            properties.comment(key, "source: " + sources);
        }
    }
}
