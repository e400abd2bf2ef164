package ch.nevis.admin.v4.jaxb.navajo;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.NormalizedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="H2Direct" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="Protocols" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="H2SerializeHeaders" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "H2")
public class H2 {

    /**
     * All three attributes are optional. In XML their names start with a capital letter, so
     * renaming a field does not change the attribute name.
     */
    @XmlAttribute(name = "H2Direct")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String h2Direct;
    @XmlAttribute(name = "Protocols")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String protocols;
    @XmlAttribute(name = "H2SerializeHeaders")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String h2SerializeHeaders;

    /**
     * Gets the value of the h2Direct property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getH2Direct() {
        // An absent attribute reads as an empty string here, while the field stays null and
        // marshalling omits it.
        if (h2Direct == null) {
            return "";
        } else {
            return h2Direct;
        }
    }

    /**
     * Sets the value of the h2Direct property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setH2Direct(String value) {
        this.h2Direct = value;
    }

    /**
     * Gets the value of the protocols property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProtocols() {
        // The default is three space-separated protocol tokens. A stored value replaces the whole
        // list rather than adding to it.
        if (protocols == null) {
            return "h2 h2c http/1.1";
        } else {
            return protocols;
        }
    }

    /**
     * Sets the value of the protocols property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setProtocols(String value) {
        this.protocols = value;
    }

    /**
     * Gets the value of the h2SerializeHeaders property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getH2SerializeHeaders() {
        // This returns an empty string when the attribute is absent, so callers cannot tell absent
        // from empty.
        if (h2SerializeHeaders == null) {
            return "";
        } else {
            return h2SerializeHeaders;
        }
    }

    /**
     * Sets the value of the h2SerializeHeaders property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setH2SerializeHeaders(String value) {
        this.h2SerializeHeaders = value;
    }

}
