// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.inventory;

import ch.nevis.admin.v4.core.api.node.Node;

public interface Variable {

    String getName();

    Node getValue();
}
