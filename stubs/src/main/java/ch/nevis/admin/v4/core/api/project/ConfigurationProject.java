// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.project;

import java.io.InputStream;
import java.util.List;
import java.util.Optional;
import java.util.function.BiConsumer;

import ch.nevis.admin.v4.core.api.inventory.VariableResolver;
import ch.nevis.admin.v4.core.api.pattern.Pattern;

public interface ConfigurationProject {

    String getProjectKey();

    String getPatternId(Pattern pattern);

    String getPatternName(Pattern pattern);

    <T extends Pattern> Optional<T> getPattern(String patternId);

    Optional<PatternHolder> getPatternHolder(String patternId);

    Optional<PatternHolder> getPatternHolder(Pattern pattern);

    List<PatternHolder> getPatternHolders();

    boolean isPatternDisabled(String patternId);

    VariableResolver getVariableResolver();

    /** Calls the consumer with file name and content once per file the reference resolves to. */
    void getResources(String reference, BiConsumer<String, InputStream> consumer);
}
