// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.inventory;

public interface InventoryProvider {

    VariableResolver getVariableResolver();

    /** Null unless the inventory is a Kubernetes inventory. */
    AttributeResolver getAttributeResolver();

    /** "KUBERNETES" for a Kubernetes inventory. */
    String getSchemaType();

    String getInventoryKey();
}
