package ch.nevis.admin.v4.jaxb.esauth4;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.NormalizedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Field access means only an explicitly set reaperPeriod is marshalled.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "LocalOutOfContextDataStore")
public class LocalOutOfContextDataStore {

    @XmlAttribute(name = "reaperPeriod")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String reaperPeriod;

    /**
     * Gets the value of the reaperPeriod property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getReaperPeriod() {
        // An absent reaperPeriod reads as "60"; the value stays text, so callers parse it, and no
        // unit is stated here.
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

}
