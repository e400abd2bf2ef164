// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.issue;

public enum SourceType {
    PATTERN, DEPLOYABLE_PATTERN, PROPERTY, INVENTORY, RESOURCE
}
