package ch.nevis.admin.v4.jaxb.navajo;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "cacheProvider"
})
@XmlRootElement(name = "RemoteCookieCache")
public class RemoteCookieCache {

    // Required only in the schema; this getter returns null when the element was absent or never
    // set, so callers must check before use.
    @XmlElement(name = "CacheProvider", required = true)
    protected CacheProvider cacheProvider;

    /**
     * Gets the value of the cacheProvider property.
     *
     * @return possible object is
     * {@link CacheProvider }
     */
    public CacheProvider getCacheProvider() {
        return cacheProvider;
    }

    /**
     * Sets the value of the cacheProvider property.
     *
     * @param value allowed object is
     *              {@link CacheProvider }
     */
    public void setCacheProvider(CacheProvider value) {
        this.cacheProvider = value;
    }

}
