package ch.nevis.admin.v4.jaxb.navajo;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "cacheProvider"
})
@XmlRootElement(name = "RemoteHttpSession")
public class RemoteHttpSession {

    // Collapsed on unmarshal, so " true " becomes "true". The value stays a String: an absent
    // attribute reads as "true", while any other text, including "TRUE", is returned unchanged.
    @XmlAttribute(name = "sessionReaper")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String sessionReaper;
    // Required only in the schema; the getter may still return null.
    @XmlElement(name = "CacheProvider", required = true)
    protected CacheProvider cacheProvider;

    /**
     * Gets the value of the sessionReaper property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getSessionReaper() {
        if (sessionReaper == null) {
            return "true";
        } else {
            return sessionReaper;
        }
    }

    /**
     * Sets the value of the sessionReaper property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setSessionReaper(String value) {
        this.sessionReaper = value;
    }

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
