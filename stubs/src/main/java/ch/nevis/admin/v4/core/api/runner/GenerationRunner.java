// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.runner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.generation.GenerationType;
import ch.nevis.admin.v4.core.api.generation.Generator;
import ch.nevis.admin.v4.core.api.inventory.Host;
import ch.nevis.admin.v4.core.api.inventory.KubernetesAttribute;
import ch.nevis.admin.v4.core.api.inventory.Variable;
import ch.nevis.admin.v4.core.api.node.Node;
import ch.nevis.admin.v4.core.api.node.NodeConverter;
import ch.nevis.admin.v4.core.api.pattern.DeployablePattern;
import ch.nevis.admin.v4.core.api.pattern.Pattern;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;

/**
 * Does the host's part of one generation: sets {@link Current}, runs the pattern's code, then calls
 * {@code validate()} and {@code completeGeneration()} on every generator registered in the generation, in the order
 * they were registered (generators registered meanwhile included), and hands back what was provisioned and the issues.
 */
public class GenerationRunner {

    /** The code of a pattern, run while the generation is current. */
    @FunctionalInterface
    public interface PatternCode {
        void run() throws Exception;
    }

    private final GenerationType type;
    private DeployablePattern pattern;
    private String patternId;
    private String patternName;
    private String host = "localhost";
    private final Map<String, Pattern> patterns = new LinkedHashMap<>();
    private final Map<String, String> names = new LinkedHashMap<>();
    private final Set<String> disabled = new HashSet<>();
    private final Map<String, Map<String, Variable>> variables = new LinkedHashMap<>();
    private Map<String, Node> attributes;
    private final Map<String, Map<String, byte[]>> resources = new LinkedHashMap<>();
    private final Map<String, List<String>> deploymentHosts = new LinkedHashMap<>();

    public GenerationRunner(GenerationType type) {
        this.type = type;
    }

    /** The deployable pattern of the generation, made by the runner. */
    public GenerationRunner pattern(String id, String name) {
        return pattern(new DeployedPattern(), id, name);
    }

    /** The deployable pattern of the generation. */
    public GenerationRunner pattern(DeployablePattern pattern, String id, String name) {
        this.pattern = pattern;
        this.patternId = id;
        this.patternName = name;
        return addPattern(pattern, id, name);
    }

    /** A further pattern of the project. */
    public GenerationRunner addPattern(Pattern pattern, String id, String name) {
        patterns.put(id, pattern);
        names.put(id, name);
        return this;
    }

    public GenerationRunner disable(String patternId) {
        disabled.add(patternId);
        return this;
    }

    /** The target host's primary name; "localhost" if not given. */
    public GenerationRunner host(String primaryName) {
        this.host = primaryName;
        return this;
    }

    /** A global inventory variable, seen from every host; the value becomes a YAML-typed node. */
    public GenerationRunner variable(String name, Object value) {
        return variable("", name, value);
    }

    /** An inventory variable of the host ("" = global); the value becomes a YAML-typed node. */
    public GenerationRunner variable(String host, String name, Object value) {
        variables.computeIfAbsent(host, h -> new LinkedHashMap<>()).put(name, StandInInventory.variable(name, toNode(value)));
        return this;
    }

    /** Makes the inventory a Kubernetes inventory with these attributes (on the top level and on every host). */
    public GenerationRunner kubernetes(Map<KubernetesAttribute, ?> attributes) {
        this.attributes = new LinkedHashMap<>();
        attributes.forEach((key, value) -> this.attributes.put(key.getVal(), toNode(value)));
        return this;
    }

    /** A file the project's resource reference (e.g. "res://id#name") resolves to. */
    public GenerationRunner resource(String reference, String fileName, byte[] content) {
        resources.computeIfAbsent(reference, r -> new LinkedHashMap<>()).put(fileName, content);
        return this;
    }

    /** The hosts a deployable pattern of the project is deployed to (by default: none; this generation's: its host). */
    public GenerationRunner deploymentHosts(String patternId, String... hosts) {
        deploymentHosts.put(patternId, Arrays.asList(hosts));
        return this;
    }

    /** Runs one generation with the pattern's code; exceptions of the code and of the generators are thrown on. */
    public GenerationResult run(PatternCode code) {
        StandInProvisioning provisioning = new StandInProvisioning();
        StandInIssues issues = new StandInIssues();
        StandInInventory inventory = new StandInInventory(variables, attributes);
        StandInProject project = new StandInProject(patterns, names, disabled, resources, inventory);
        Map<String, List<Host>> hosts = new LinkedHashMap<>();
        deploymentHosts.forEach((id, names) -> hosts.put(id, names.stream().map(inventory::host).toList()));
        StandInContext context = new StandInContext(type, pattern, patternId, patternName,
                host == null ? null : inventory.host(host), hosts);
        Current.set(new Current(context, issues, project, inventory, provisioning, pattern, context));
        try {
            code.run();
            List<Generator> generators = context.generators;
            int validated = 0;
            for (int completed = 0; completed < generators.size(); completed++) {
                while (validated < generators.size()) {
                    generators.get(validated++).validate();
                }
                generators.get(completed).completeGeneration();
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            Current.set(null);
        }
        return new GenerationResult(new ArrayList<>(issues.issues), provisioning, context.dynamicData);
    }

    /** Runs code of another pattern within the current generation: {@code Current.pattern()} is that pattern meanwhile. */
    public static void runAs(Pattern pattern, PatternCode code) throws Exception {
        Pattern previous = Current.pattern();
        Current.set(new Current(Current.generationContext(), Current.issueRegistry(), Current.configurationProject(),
                Current.inventoryProvider(), Current.provisioningBuilder(), pattern, Current.dynamicDataRegistry()));
        try {
            code.run();
        } finally {
            Current.set(new Current(Current.generationContext(), Current.issueRegistry(), Current.configurationProject(),
                    Current.inventoryProvider(), Current.provisioningBuilder(), previous, Current.dynamicDataRegistry()));
        }
    }

    private static Node toNode(Object value) {
        if (value == null || value instanceof Node) {
            return (Node) value;
        }
        return ServiceProvider.get(NodeConverter.class).getNode(new Yaml().dump(value)).orElse(null);
    }

    private static final class DeployedPattern implements DeployablePattern {
    }
}
