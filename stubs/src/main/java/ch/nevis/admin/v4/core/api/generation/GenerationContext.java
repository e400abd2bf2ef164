// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.generation;

import java.util.List;
import java.util.Optional;

import ch.nevis.admin.v4.core.api.inventory.Host;
import ch.nevis.admin.v4.core.api.node.Node;
import ch.nevis.admin.v4.core.api.pattern.DeployablePattern;
import ch.nevis.admin.v4.core.api.pattern.Pattern;

public interface GenerationContext {

    GenerationType getType();

    DeployablePattern getDeployablePattern();

    String getDeployablePatternId();

    String getDeployablePatternName();

    Host getTargetHost();

    List<Host> getDeploymentHosts(DeployablePattern pattern, boolean relative);

    String getPostfix();

    String getProjectKey();

    Node getCanaryRouting();

    void addVisitedPattern(Pattern pattern);

    <T extends Generator> Optional<T> optionalGenerator(Class<T> type);

    <T extends Generator> T requireGenerator(Class<T> type);
}
