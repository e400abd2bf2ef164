package ch.nevis.admin.v4.jaxb.esauth4;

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
 * Field access means JAXB reads and writes the fields, not the getters. The getter defaults
 * therefore never reach the XML: an absent attribute stays null and is left out again on
 * marshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "LocalSessionStore")
public class LocalSessionStore {

    @XmlAttribute(name = "maxSessions")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String maxSessions;
    @XmlAttribute(name = "reaperPeriod")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String reaperPeriod;
    /**
     * Collapsed rather than normalized, so " a  b " unmarshals as "a b". References to this id
     * then match despite stray whitespace. As an XmlID, the value must be unique within the
     * document.
     */
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    protected String id;

    /**
     * Gets the value of the maxSessions property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMaxSessions() {
        // Only null triggers the default. maxSessions="" returns "", not "100000". The field
        // itself stays null.
        if (maxSessions == null) {
            return "100000";
        } else {
            return maxSessions;
        }
    }

    /**
     * Sets the value of the maxSessions property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMaxSessions(String value) {
        // Passing null brings back the getter default and drops the attribute on marshalling.
        this.maxSessions = value;
    }

    /**
     * Gets the value of the reaperPeriod property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getReaperPeriod() {
        if (reaperPeriod == null) {
            return "60";
        } else {
            return reaperPeriod;
        }
    }

    /**
     * Sets the value of the reaperPeriod property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setReaperPeriod(String value) {
        this.reaperPeriod = value;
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
