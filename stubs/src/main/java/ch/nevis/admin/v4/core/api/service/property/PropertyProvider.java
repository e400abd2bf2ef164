// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.service.property;

/** Host configuration properties. */
public interface PropertyProvider {
    /** Null when unset. */
    Boolean getBoolean(String key);

    boolean getBoolean(PropertyName name, boolean defaultValue);

    int getInteger(PropertyName name, int defaultValue);
}
