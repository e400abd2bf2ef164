/*
 * Contract for objects that turn themselves into a Node, with a static helper that returns the
 * NodeFactory from ServiceProvider.
 */
package ch.nevis.admin.v4.plugin.monitoring.convertor;

import ch.nevis.admin.v4.core.api.node.Node;
import ch.nevis.admin.v4.core.api.node.NodeFactory;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;

public interface Convertor {

    static NodeFactory getFactory() {
        return ServiceProvider.get(NodeFactory.class);
    }

    Node toNode();
    
}
