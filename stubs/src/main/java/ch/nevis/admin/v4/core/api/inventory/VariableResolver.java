// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.inventory;

import java.util.Optional;

public interface VariableResolver {

    /** host "" is the global scope. */
    Optional<Variable> resolveVariable(String host, String name);
}
