/*
 * Renders the Java options held in a RequirementsAggregator as a shell array assignment,
 * JAVA_OPTS=( ... ), with one double-quoted entry per line. Flags from the JVM_ARG_FLAG list come
 * first. Name/value options keyed under JVM_ARG_VALUE follow, each written as the name with its
 * value appended, and every ${instance} placeholder is replaced by the instance name.
 */
package ch.nevis.admin.v4.plugin.base.generation.generator;

import ch.nevis.admin.v4.plugin.base.generation.generator.values.ListValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class JavaOptsGenerator {

    private final RequirementsAggregator aggregator;

    public JavaOptsGenerator(RequirementsAggregator aggregator) {
        this.aggregator = aggregator;
    }

    private List<String> getJavaOpts(String instance) {
        List<String> entries = new ArrayList<>();

        Optional<ListValue> listValue = aggregator.listValue(at(NevisGeneratorBase.JVM_ARG_FLAG));
        if (listValue.isPresent()) {
            List<String> properties = listValue.get().getValue();
            for (String property : properties) {
                // String.replace rejects a null replacement, so instance must be non-null as soon
                // as any option exists.
                entries.add(property.replace("${instance}", instance));
            }
        }

        Signature jvmArgs = at(NevisGeneratorBase.JVM_ARG_VALUE);
        // Each distinct option name is read back through its own signature; names already end in
        // their separator, so "-Xmx" plus "1024m" gives "-Xmx1024m".
        for (String name: aggregator.groupRequirementsByKey(jvmArgs).keySet()) {
            Signature ownSig = Signature.of(NevisGeneratorBase.JVM_ARG_VALUE, name);
            Optional<String> optValue = aggregator.stringValue(ownSig);
            // A name without a resolved string value is left out.
            if (optValue.isPresent()) {
                String value = optValue.get().replace("${instance}", instance);
                entries.add(name + value);
            }
        }

        return entries;
    }

    public String generate(String instanceName) {
        StringBuilder sb = new StringBuilder();
        // For example, one flag "-XX:+UseContainerSupport" produces JAVA_OPTS=( and then a line
        // holding that flag in quotes, followed by ).
        sb.append("JAVA_OPTS=(\n");
        List<String> values = getJavaOpts(instanceName);
        for (String value: values) {
            sb.append("    \"");
            sb.append(value);
            sb.append("\"\n");
        }
        sb.append(")");
        return sb.toString();
    }

    private static Signature at(String key) {
        return Signature.of(key);
    }

}
