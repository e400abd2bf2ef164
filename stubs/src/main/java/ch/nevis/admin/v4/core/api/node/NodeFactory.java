// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.node;

public interface NodeFactory {
    MappingNode mapping();

    SequenceNode sequence();
}
