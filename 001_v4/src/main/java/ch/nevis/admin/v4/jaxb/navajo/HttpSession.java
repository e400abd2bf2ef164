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
 * 
 * 				Http Session Configuration File
 * 				
 * 
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "HttpSession")
public class HttpSession {

    /**
     * All limits are stored as unparsed strings, and their defaults exist only in the getters. A
     * null field is omitted on marshalling, and an empty attribute yields "" instead of the
     * default.
     */
    @XmlAttribute(name = "maxEntrySize")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String maxEntrySize;
    @XmlAttribute(name = "maxEntries")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String maxEntries;
    @XmlAttribute(name = "maxAttributes")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String maxAttributes;
    /**
     * This "300" default is independent of the CookieCache default of the same value. Changing one
     * does not change the other.
     */
    @XmlAttribute(name = "maxInactiveInterval")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String maxInactiveInterval;
    @XmlAttribute(name = "limitMaxInactiveInterval")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String limitMaxInactiveInterval;
    @XmlAttribute(name = "clientTypeCheck")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String clientTypeCheck;
    @XmlAttribute(name = "maxLifeTimeCheck")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String maxLifeTimeCheck;
    @XmlAttribute(name = "maxIdLength")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String maxIdLength;
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    protected String id;

    /**
     * Gets the value of the maxEntrySize property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMaxEntrySize() {
        // "32000" is returned as text. No range check happens here, so a negative or non-numeric
        // value set through the setter is kept as given.
        if (maxEntrySize == null) {
            return "32000";
        } else {
            return maxEntrySize;
        }
    }

    /**
     * Sets the value of the maxEntrySize property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMaxEntrySize(String value) {
        this.maxEntrySize = value;
    }

    /**
     * Gets the value of the maxEntries property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMaxEntries() {
        if (maxEntries == null) {
            return "2000";
        } else {
            return maxEntries;
        }
    }

    /**
     * Sets the value of the maxEntries property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMaxEntries(String value) {
        this.maxEntries = value;
    }

    /**
     * Gets the value of the maxAttributes property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMaxAttributes() {
        if (maxAttributes == null) {
            return "20";
        } else {
            return maxAttributes;
        }
    }

    /**
     * Sets the value of the maxAttributes property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMaxAttributes(String value) {
        this.maxAttributes = value;
    }

    /**
     * Gets the value of the maxInactiveInterval property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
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
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMaxInactiveInterval(String value) {
        this.maxInactiveInterval = value;
    }

    /**
     * Gets the value of the limitMaxInactiveInterval property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLimitMaxInactiveInterval() {
        // limitMaxInactiveInterval and maxIdLength both default to "0". This class gives zero no
        // meaning of its own and passes it on as text.
        if (limitMaxInactiveInterval == null) {
            return "0";
        } else {
            return limitMaxInactiveInterval;
        }
    }

    /**
     * Sets the value of the limitMaxInactiveInterval property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLimitMaxInactiveInterval(String value) {
        this.limitMaxInactiveInterval = value;
    }

    /**
     * Gets the value of the clientTypeCheck property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getClientTypeCheck() {
        // clientTypeCheck defaults to "true" while maxLifeTimeCheck defaults to "false". Both are
        // collapsed on reading, so " false " arrives as "false", but whitespace alone gives "".
        if (clientTypeCheck == null) {
            return "true";
        } else {
            return clientTypeCheck;
        }
    }

    /**
     * Sets the value of the clientTypeCheck property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setClientTypeCheck(String value) {
        this.clientTypeCheck = value;
    }

    /**
     * Gets the value of the maxLifeTimeCheck property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMaxLifeTimeCheck() {
        if (maxLifeTimeCheck == null) {
            return "false";
        } else {
            return maxLifeTimeCheck;
        }
    }

    /**
     * Sets the value of the maxLifeTimeCheck property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMaxLifeTimeCheck(String value) {
        this.maxLifeTimeCheck = value;
    }

    /**
     * Gets the value of the maxIdLength property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMaxIdLength() {
        if (maxIdLength == null) {
            return "0";
        } else {
            return maxIdLength;
        }
    }

    /**
     * Sets the value of the maxIdLength property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMaxIdLength(String value) {
        this.maxIdLength = value;
    }

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setId(String value) {
        this.id = value;
    }

}
