package ch.nevis.admin.v4.jaxb.esauth4;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.NormalizedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Attributes only and no child elements, so there is nothing for propOrder to order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "RadiusInput")
public class RadiusInput {

    /**
     * Both required attributes can still be null after unmarshalling without schema validation.
     * The setters accept null, and the attribute is then omitted.
     */
    @XmlAttribute(name = "type", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String type;
    /**
     * Normalized means tabs and line breaks become spaces, while leading and trailing spaces are
     * kept.
     */
    @XmlAttribute(name = "inArg", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String inArg;

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setType(String value) {
        this.type = value;
    }

    /**
     * Gets the value of the inArg property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getInArg() {
        return inArg;
    }

    /**
     * Sets the value of the inArg property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setInArg(String value) {
        this.inArg = value;
    }

}
