package ch.nevis.admin.v4.jaxb.esauth4;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlID;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.NormalizedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for anonymous complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}Field" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="version" type="{http://www.w3.org/2001/XMLSchema}token" />
 *       &lt;attribute name="ttl" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="adaptTtl" type="{http://www.w3.org/2001/XMLSchema}token" />
 *       &lt;attribute name="algorithm" type="{http://www.w3.org/2001/XMLSchema}token" />
 *       &lt;attribute name="id" type="{http://www.w3.org/2001/XMLSchema}ID" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "field"
})
@XmlRootElement(name = "TokenSpec")
public class TokenSpec {

    // A collapsed token. When the attribute is absent, getVersion returns "CSSO-1.0".
    @XmlAttribute(name = "version")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String version;
    // Normalized, not trimmed: " 3600 " keeps its spaces, so a consumer parsing a number must trim
    // first. The value is held as text, not checked as numeric.
    @XmlAttribute(name = "ttl")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String ttl;
    // Kept as a string, not a boolean. Any token passes through unchanged, and an absent attribute
    // reads as "true".
    @XmlAttribute(name = "adaptTtl")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String adaptTtl;
    // The fallback "SHA256withRSA" uses the Java Signature algorithm naming. Other values are not
    // checked here.
    @XmlAttribute(name = "algorithm")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String algorithm;
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    protected String id;
    // The schema demands at least one Field. Without schema validation an empty or absent list
    // still unmarshals, and getField then returns an empty list.
    @XmlElement(required = true)
    protected List<Field> field;

    /**
     * Gets the value of the version property.
     *
     * @return possible object is {@link String}
     */
    public String getVersion() {
        // As with the other attributes here, the fallback is applied only on read. The null field
        // keeps the attribute out of the marshalled XML, so set values and defaults stay
        // distinguishable.
        if (version == null) {
            return "CSSO-1.0";
        } else {
            return version;
        }
    }

    /**
     * Sets the value of the version property.
     *
     * @param value allowed object is {@link String}
     */
    public void setVersion(String value) {
        this.version = value;
    }

    /**
     * Gets the value of the ttl property.
     *
     * @return possible object is {@link String}
     */
    public String getTtl() {
        // Returned as the string "28800", not a number. Callers must parse it themselves.
        if (ttl == null) {
            return "28800";
        } else {
            return ttl;
        }
    }

    /**
     * Sets the value of the ttl property.
     *
     * @param value allowed object is {@link String}
     */
    public void setTtl(String value) {
        this.ttl = value;
    }

    /**
     * Gets the value of the adaptTtl property.
     *
     * @return possible object is {@link String}
     */
    public String getAdaptTtl() {
        // Absent means "true". An explicitly empty attribute collapses to "" and is returned as
        // is.
        if (adaptTtl == null) {
            return "true";
        } else {
            return adaptTtl;
        }
    }

    /**
     * Sets the value of the adaptTtl property.
     *
     * @param value allowed object is {@link String}
     */
    public void setAdaptTtl(String value) {
        this.adaptTtl = value;
    }

    /**
     * Gets the value of the algorithm property.
     *
     * @return possible object is {@link String}
     */
    public String getAlgorithm() {
        if (algorithm == null) {
            return "SHA256withRSA";
        } else {
            return algorithm;
        }
    }

    /**
     * Sets the value of the algorithm property.
     *
     * @param value allowed object is {@link String}
     */
    public void setAlgorithm(String value) {
        this.algorithm = value;
    }

    /**
     * Gets the value of the id property.
     *
     * @return possible object is {@link String}
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     *
     * @param value allowed object is {@link String}
     */
    public void setId(String value) {
        this.id = value;
    }

    /**
     * Gets the value of the field property.
     *
     *
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the field property.
     *
     *
     * For example, to add a new item, do as follows:
     * <pre>
     *    getField().add(newItem);
     * </pre>
     *
     *
     *
     * Objects of the following type(s) are allowed in the list
     * {@link Field }
     *
     *
     */
    public List<Field> getField() {
        // Lazily created, so a spec with no fields yields an empty live list rather than null.
        if (field == null) {
            field = new ArrayList<>();
        }
        return this.field;
    }

}
