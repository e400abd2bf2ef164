// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.runner;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiConsumer;

import ch.nevis.admin.v4.core.api.inventory.VariableResolver;
import ch.nevis.admin.v4.core.api.pattern.DeployablePattern;
import ch.nevis.admin.v4.core.api.pattern.Pattern;
import ch.nevis.admin.v4.core.api.project.ConfigurationProject;
import ch.nevis.admin.v4.core.api.project.DeployablePatternHolder;
import ch.nevis.admin.v4.core.api.project.PatternHolder;

/**
 * The project given to the runner: its patterns by id, the disabled ones and the resources by reference.
 */
class StandInProject implements ConfigurationProject {

    private final Map<String, Holder> holders = new LinkedHashMap<>();
    private final Set<String> disabled;
    private final Map<String, Map<String, byte[]>> resources;
    private final VariableResolver variableResolver;

    StandInProject(Map<String, Pattern> patterns, Map<String, String> names, Set<String> disabled,
                   Map<String, Map<String, byte[]>> resources, VariableResolver variableResolver) {
        patterns.forEach((id, pattern) -> holders.put(id, pattern instanceof DeployablePattern
                ? new DeployableHolder(id, names.get(id), pattern) : new Holder(id, names.get(id), pattern)));
        this.disabled = disabled;
        this.resources = resources;
        this.variableResolver = variableResolver;
    }

    @Override
    public String getProjectKey() {
        // Always "project" in this stub, as in StandInContext; the host gives the key of the
        // project in use.
        return "project";
    }

    @Override
    public String getPatternId(Pattern pattern) {
        return getPatternHolder(pattern).map(PatternHolder::getId).orElse(null);
    }

    @Override
    public String getPatternName(Pattern pattern) {
        return getPatternHolder(pattern).map(PatternHolder::getPatternName).orElse(null);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Pattern> Optional<T> getPattern(String patternId) {
        return Optional.ofNullable(holders.get(patternId)).map(h -> (T) h.pattern);
    }

    @Override
    public Optional<PatternHolder> getPatternHolder(String patternId) {
        return Optional.ofNullable(holders.get(patternId));
    }

    @Override
    public Optional<PatternHolder> getPatternHolder(Pattern pattern) {
        return holders.values().stream().filter(h -> h.pattern == pattern).map(h -> (PatternHolder) h).findFirst();
    }

    @Override
    public List<PatternHolder> getPatternHolders() {
        return new ArrayList<>(holders.values());
    }

    @Override
    public boolean isPatternDisabled(String patternId) {
        return disabled.contains(patternId);
    }

    @Override
    public VariableResolver getVariableResolver() {
        return variableResolver;
    }

    @Override
    public void getResources(String reference, BiConsumer<String, InputStream> consumer) {
        resources.getOrDefault(reference, Map.of())
                .forEach((fileName, bytes) -> consumer.accept(fileName, new ByteArrayInputStream(bytes)));
    }

    private static class Holder implements PatternHolder {
        private final String id;
        private final String name;
        final Pattern pattern;

        Holder(String id, String name, Pattern pattern) {
            this.id = id;
            this.name = name;
            this.pattern = pattern;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getPatternName() {
            return name;
        }

        @Override
        public Class<? extends Pattern> getPatternClass() {
            return pattern.getClass();
        }
    }

    private static class DeployableHolder extends Holder implements DeployablePatternHolder {
        DeployableHolder(String id, String name, Pattern pattern) {
            super(id, name, pattern);
        }
    }
}
