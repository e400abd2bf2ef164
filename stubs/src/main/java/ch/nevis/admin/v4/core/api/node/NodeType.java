// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.node;

public enum NodeType {
    STRING, BOOLEAN, LONG, DOUBLE, SEQUENCE, MAP
}
