// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.runner;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.generation.DynamicDataRegistry;
import ch.nevis.admin.v4.core.api.generation.GenerationContext;
import ch.nevis.admin.v4.core.api.generation.GenerationType;
import ch.nevis.admin.v4.core.api.generation.Generator;
import ch.nevis.admin.v4.core.api.inventory.Host;
import ch.nevis.admin.v4.core.api.node.Node;
import ch.nevis.admin.v4.core.api.pattern.DeployablePattern;
import ch.nevis.admin.v4.core.api.pattern.Pattern;

/**
 * One generation: its type, deployable pattern and target host, the generators registered in it in order, the
 * patterns visited and the report data collected.
 */
class StandInContext implements GenerationContext, DynamicDataRegistry {

    private final GenerationType type;
    private final DeployablePattern pattern;
    private final String patternId;
    private final String patternName;
    private final Host targetHost;
    private final Map<String, List<Host>> deploymentHosts;
    final List<Generator> generators = new ArrayList<>();
    final List<Pattern> visitedPatterns = new ArrayList<>();
    final Map<String, List<GenerationResult.DynamicData>> dynamicData = new LinkedHashMap<>();

    StandInContext(GenerationType type, DeployablePattern pattern, String patternId, String patternName, Host targetHost,
                   Map<String, List<Host>> deploymentHosts) {
        this.type = type;
        this.pattern = pattern;
        this.patternId = patternId;
        this.patternName = patternName;
        this.targetHost = targetHost;
        this.deploymentHosts = deploymentHosts;
    }

    @Override
    public GenerationType getType() {
        return type;
    }

    @Override
    public DeployablePattern getDeployablePattern() {
        return pattern;
    }

    @Override
    public String getDeployablePatternId() {
        return patternId;
    }

    @Override
    public String getDeployablePatternName() {
        return patternName;
    }

    @Override
    public Host getTargetHost() {
        return targetHost;
    }

    /** The hosts given to the runner for that pattern; the target host for this generation's pattern. */
    @Override
    public List<Host> getDeploymentHosts(DeployablePattern pattern, boolean relative) {
        String id = pattern == this.pattern ? patternId : Current.configurationProject().getPatternId(pattern);
        List<Host> hosts = deploymentHosts.get(id);
        return hosts != null ? hosts : pattern == this.pattern ? List.of(targetHost) : List.of();
    }

    /** No postfix: the generation is no canary; {{postfix}} placeholders become "". */
    @Override
    public String getPostfix() {
        return "";
    }

    @Override
    public String getProjectKey() {
        // Always "project" in this stub, whatever project is being generated; the host gives the
        // key of the project in use.
        return "project";
    }

    @Override
    public Node getCanaryRouting() {
        return null;
    }

    @Override
    public void addVisitedPattern(Pattern pattern) {
        visitedPatterns.add(pattern);
    }

    @Override
    public <T extends Generator> Optional<T> optionalGenerator(Class<T> type) {
        return generators.stream().filter(g -> g.getClass() == type).map(type::cast).findFirst();
    }

    @Override
    public <T extends Generator> T requireGenerator(Class<T> type) {
        Optional<T> present = optionalGenerator(type);
        if (present.isPresent()) {
            return present.get();
        }
        T generator;
        try {
            generator = type.getConstructor().newInstance();
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new IllegalStateException("cannot create " + type.getName(), e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + type.getName(), e);
        }
        generators.add(generator);
        return generator;
    }

    @Override
    public void addNode(String key, String id, Node data) {
        dynamicData.computeIfAbsent(key, k -> new ArrayList<>()).add(new GenerationResult.DynamicData(id, null, data));
    }

    @Override
    public void addObject(String key, String id, Node meta, Object value) {
        dynamicData.computeIfAbsent(key, k -> new ArrayList<>()).add(new GenerationResult.DynamicData(id, meta, value));
    }
}
