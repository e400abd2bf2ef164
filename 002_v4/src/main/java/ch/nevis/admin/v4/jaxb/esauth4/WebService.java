package ch.nevis.admin.v4.jaxb.esauth4;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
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
 *         &lt;element ref="{}Mapping" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{}Method" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{}property" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="class" use="required" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="uri" use="required" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="SSODomain" use="required" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="stateless" type="{http://www.w3.org/2001/XMLSchema}token" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "mapping",
        "method",
        "property"
})
@XmlRootElement(name = "WebService")
public class WebService {

    // The four required attributes are not enforced on unmarshalling without a schema, so these
    // getters may return null. They have no fallbacks.
    @XmlAttribute(name = "name", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String name;
    // Named clazz because class is a Java keyword. The XML attribute is still "class".
    @XmlAttribute(name = "class", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String clazz;
    @XmlAttribute(name = "uri", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String uri;
    // The field is ssoDomain, but the accessors keep the attribute's casing, as getSSODomain and
    // setSSODomain.
    @XmlAttribute(name = "SSODomain", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String ssoDomain;
    // Collapsed token with no default. Unlike the TokenSpec attributes, getStateless returns null
    // when the attribute is absent.
    @XmlAttribute(name = "stateless")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String stateless;
    // Element order on output is Mapping, then Method, then property, following propOrder.
    @XmlElement(name = "Mapping")
    protected List<Mapping> mapping;
    @XmlElement(name = "Method")
    protected List<Method> method;
    // No @XmlElement here, so the element name defaults to the field name "property", matching the
    // lowercase schema reference.
    protected List<Property> property;

    /**
     * Gets the value of the name property.
     *
     * @return possible object is {@link String}
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     * @param value allowed object is {@link String}
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the clazz property.
     *
     * @return possible object is {@link String}
     */
    public String getClazz() {
        return clazz;
    }

    /**
     * Sets the value of the clazz property.
     *
     * @param value allowed object is {@link String}
     */
    public void setClazz(String value) {
        this.clazz = value;
    }

    /**
     * Gets the value of the uri property.
     *
     * @return possible object is {@link String}
     */
    public String getUri() {
        return uri;
    }

    /**
     * Sets the value of the uri property.
     *
     * @param value allowed object is {@link String}
     */
    public void setUri(String value) {
        this.uri = value;
    }

    /**
     * Gets the value of the ssoDomain property.
     *
     * @return possible object is {@link String}
     */
    public String getSSODomain() {
        return ssoDomain;
    }

    /**
     * Sets the value of the ssoDomain property.
     *
     * @param value allowed object is {@link String}
     */
    public void setSSODomain(String value) {
        this.ssoDomain = value;
    }

    /**
     * Gets the value of the stateless property.
     *
     * @return possible object is {@link String}
     */
    public String getStateless() {
        return stateless;
    }

    /**
     * Sets the value of the stateless property.
     *
     * @param value allowed object is {@link String}
     */
    public void setStateless(String value) {
        this.stateless = value;
    }

    /**
     * Gets the value of the mapping property.
     *
     *
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the mapping property.
     *
     *
     * For example, to add a new item, do as follows:
     * <pre>
     *    getMapping().add(newItem);
     * </pre>
     *
     *
     *
     * Objects of the following type(s) are allowed in the list
     * {@link Mapping }
     *
     *
     */
    public List<Mapping> getMapping() {
        // All three list getters create their list on first use. Callers add entries through the
        // returned list, since there are no setters.
        if (mapping == null) {
            mapping = new ArrayList<>();
        }
        return this.mapping;
    }

    /**
     * Gets the value of the method property.
     *
     *
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the method property.
     *
     *
     * For example, to add a new item, do as follows:
     * <pre>
     *    getMethod().add(newItem);
     * </pre>
     *
     *
     *
     * Objects of the following type(s) are allowed in the list
     * {@link Method }
     *
     *
     */
    public List<Method> getMethod() {
        if (method == null) {
            method = new ArrayList<>();
        }
        return this.method;
    }

    /**
     * Gets the value of the property property.
     *
     *
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the property property.
     *
     *
     * For example, to add a new item, do as follows:
     * <pre>
     *    getProperty().add(newItem);
     * </pre>
     *
     *
     *
     * Objects of the following type(s) are allowed in the list
     * {@link Property }
     *
     *
     */
    public List<Property> getProperty() {
        if (property == null) {
            property = new ArrayList<>();
        }
        return this.property;
    }

}
