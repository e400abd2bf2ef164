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
 * <p>Java class for anonymous complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *       &lt;/sequence>
 *       &lt;attribute name="periodicity" type="{http://www.w3.org/2001/XMLSchema}normalizedString" default="60" />
 *       &lt;attribute name="id" type="{http://www.w3.org/2001/XMLSchema}ID" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "Timer")
public class Timer {

    /**
     * Periodicity is kept as text, not a number. NormalizedStringAdapter swaps whitespace
     * characters for spaces without trimming, so " 60\t" unmarshals as " 60 ". Anything parsing it
     * as a number must trim first.
     */
    @XmlAttribute(name = "periodicity")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String periodicity;
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    protected String id;

    /**
     * Gets the value of the periodicity property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getPeriodicity() {
        // A missing attribute reads as "60". The field stays null, so marshalling does not write
        // the default out.
        if (periodicity == null) {
            return "60";
        } else {
            return periodicity;
        }
    }

    /**
     * Sets the value of the periodicity property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setPeriodicity(String value) {
        this.periodicity = value;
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
