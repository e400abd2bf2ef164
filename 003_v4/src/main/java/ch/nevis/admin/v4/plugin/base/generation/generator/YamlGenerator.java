package ch.nevis.admin.v4.plugin.base.generation.generator;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.node.MappingNode;
import ch.nevis.admin.v4.core.api.node.NodeConverter;
import ch.nevis.admin.v4.core.api.provisioning.objects.CommandInstruction;
import ch.nevis.admin.v4.core.api.provisioning.objects.Directory;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import ch.nevis.admin.v4.plugin.base.generation.generator.authors.PatternRequirementAuthor;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Encapsulates the methods for yaml type configuration files
 */
public class YamlGenerator
{
    /** Key */
    public static final String KEY = "Key";

    private final RequirementsAggregator aggregator;

    /**
     * Allows creating yaml config files;
     *
     * @param aggregator
     *            The aggregator.
     */
    public YamlGenerator(RequirementsAggregator aggregator)
    {
        this.aggregator = aggregator;
    }

    /**
     * Provides a yaml config
     *
     * @param conf
     *            The conf.
     * @param fileName
     *            The name of the generated config.
     * @param restart
     *            The restart.
     */
    public void generate(Directory conf, String fileName, CommandInstruction restart)
    {
        Map<String, List<Object>> requirements = new LinkedHashMap<>();

        Set<String> keys = aggregator.groupRequirementsByKey(at(KEY)).keySet();
        for (String key : keys)
        {
            requirements.putIfAbsent(key, new ArrayList<>());
            Object value = aggregator.requiredValue(at(KEY, key));
            // A list value is flattened into separate entries, so that a "[]" key gets one
            // sequence item per element.
            if (value instanceof List)
            {
                @SuppressWarnings("unchecked")
                List<Object> values = (List<Object>) value;
                for (Object nestedValue : values)
                {
                    requirements.get(key).add(nestedValue);
                }
            }
            else
            {
                requirements.get(key).add(value);
            }
        }
        
        YamlRequirementParser parser = new YamlRequirementParser();
        parser.addRequirements(requirements);

        MappingNode root = parser.getNode();
        NodeConverter converter = ServiceProvider.get(NodeConverter.class);
        
        byte[] content = converter.getString(root).getBytes();

        // Owner may read and write, group may only read, others get no access. The restart
        // instruction is attached through onFileChange.
        conf.artifact(fileName)
            .permissions("rw-r-----")
            .owner(Users.NVAUSER)
            .group("nvbgroup")
            .onFileChange(restart)
            .readFrom(new ByteArrayInputStream(content));
    }

    /**
     * Creates a requirement builder that refines the key option.
     *
     * @param key
     *            The key.
     * @return The builder.
     */
    public RequirementBuilder withKey(String key)
    {
        return newRequirementBuilder(at(KEY, key));
    }

    /**
     * Sets a configuration option with a specific value.
     *
     * @param key
     *            The key.
     * @param value
     *            The value.
     * @return The requirement builder.
     */
    public RequirementBuilder setConfig(String key, String value)
    {
        return newRequirementBuilder(at(KEY, key)).mustBe(value);
    }

    /**
     * Creates a requirement builder.
     *
     * @param signature
     *            The signature.
     * @return The requirement builder.
     */
    protected RequirementBuilder newRequirementBuilder(Signature signature)
    {
        // Issues are attributed to the current pattern. This throws IllegalArgumentException if
        // that pattern is unknown in the current project.
        return new RequirementBuilder(aggregator, signature, new PatternRequirementAuthor(Current.pattern()));
    }

    /**
     * Creates a signature.
     *
     * @param key
     *            The key.
     * @param value
     *            The value.
     * @return The signature.
     */
    protected Signature at(String key, String value)
    {
        // Gives a signature such as "|Key:server.port".
        return new StringSignature(key, value);
    }

    /**
     * Creates a signature.
     *
     * @param key
     *            The key.
     * @return The signature.
     */
    protected Signature at(String key)
    {
        return Signature.of(key);
    }
}
