// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.inventory;

import java.util.Map;
import java.util.Optional;

public interface Host {

    String getPrimaryName();

    Optional<Variable> resolveVariable(String name);

    Map<String, Variable> getVariables();
}
