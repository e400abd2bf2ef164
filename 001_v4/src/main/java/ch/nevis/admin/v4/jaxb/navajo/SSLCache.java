package ch.nevis.admin.v4.jaxb.navajo;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlID;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.NormalizedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "SSLCache")
public class SSLCache {

    /**
     * All limits are kept as strings and nothing here parses them, so "abc" or "-1" would be
     * returned unchanged. Normalized values keep surrounding spaces, and Integer.parseInt(" 300")
     * throws NumberFormatException.
     */
    @XmlAttribute(name = "maxEntries")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String maxEntries;
    @XmlAttribute(name = "maxEntrySize")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String maxEntrySize;
    @XmlAttribute(name = "maxInactiveInterval")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String maxInactiveInterval;
    @XmlAttribute(name = "maxLifetime")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String maxLifetime;
    /**
     * Collapsed, so " false " reads as "false". The value remains text and is never checked
     * against true or false.
     */
    @XmlAttribute(name = "renegotiation")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String renegotiation;
    /**
     * Collapsed, unique among XmlID values in the document, and null from getId when absent.
     */
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    protected String id;

    /**
     * Gets the value of the maxEntries property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getMaxEntries() {
        // The default applies only to a null field; an empty attribute value is returned as ""
        // rather than the default.
        if (maxEntries == null) {
            return "4000";
        } else {
            return maxEntries;
        }
    }

    /**
     * Sets the value of the maxEntries property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setMaxEntries(String value) {
        this.maxEntries = value;
    }

    /**
     * Gets the value of the maxEntrySize property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getMaxEntrySize() {
        if (maxEntrySize == null) {
            return "150";
        } else {
            return maxEntrySize;
        }
    }

    /**
     * Sets the value of the maxEntrySize property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setMaxEntrySize(String value) {
        this.maxEntrySize = value;
    }

    /**
     * Gets the value of the maxInactiveInterval property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getMaxInactiveInterval() {
        if (maxInactiveInterval == null) {
            return "300";
        } else {
            return maxInactiveInterval;
        }
    }

    /**
     * Sets the value of the maxInactiveInterval property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setMaxInactiveInterval(String value) {
        this.maxInactiveInterval = value;
    }

    /**
     * Gets the value of the maxLifetime property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getMaxLifetime() {
        if (maxLifetime == null) {
            return "3600";
        } else {
            return maxLifetime;
        }
    }

    /**
     * Sets the value of the maxLifetime property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setMaxLifetime(String value) {
        this.maxLifetime = value;
    }

    /**
     * Gets the value of the renegotiation property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getRenegotiation() {
        if (renegotiation == null) {
            return "false";
        } else {
            return renegotiation;
        }
    }

    /**
     * Sets the value of the renegotiation property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setRenegotiation(String value) {
        this.renegotiation = value;
    }

    /**
     * Gets the value of the id property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setId(String value) {
        this.id = value;
    }

}
