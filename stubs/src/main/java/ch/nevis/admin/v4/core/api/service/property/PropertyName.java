// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.service.property;

/** Host configuration properties. */
public enum PropertyName {
    NEVISADM_EMIT_SOURCES, NEVISADM_MAX_CACHE, NEVISADM_PKI_AUTOMATIC_ENABLED;

    /** The key: the name in lower case with dots, e.g. nevisadm.max.cache. */
    public String val() {
        return name().toLowerCase().replace('_', '.');
    }
}
