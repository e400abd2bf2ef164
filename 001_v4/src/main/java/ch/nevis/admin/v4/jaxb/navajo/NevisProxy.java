package ch.nevis.admin.v4.jaxb.navajo;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;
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
 *         &lt;element ref="{}Location" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="libname" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "location"
})
@XmlRootElement(name = "NevisProxy")
public class NevisProxy {

    // Libname is optional, and the getter returns an empty string when it is absent.
    @XmlAttribute(name = "libname")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String libname;
    // The schema asks for at least one Location, but nothing here enforces it. An empty list
    // marshals with no Location elements. There is no setter; callers change the list through
    // getLocation.
    @XmlElement(name = "Location", required = true)
    protected List<Location> location;

    /**
     * Gets the value of the libname property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLibname() {
        if (libname == null) {
            return "";
        } else {
            return libname;
        }
    }

    /**
     * Sets the value of the libname property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLibname(String value) {
        this.libname = value;
    }

    /**
     * Gets the value of the location property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the location property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getLocation().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Location }
     * 
     * 
     */
    public List<Location> getLocation() {
        // The list is created on first access, so the result is never null. Calling this on an
        // empty object leaves an empty list behind.
        if (location == null) {
            location = new ArrayList<Location>();
        }
        return this.location;
    }

}
