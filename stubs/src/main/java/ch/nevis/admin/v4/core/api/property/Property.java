// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.property;

public interface Property {

    default Object getValue() {
        return null;
    }
}
