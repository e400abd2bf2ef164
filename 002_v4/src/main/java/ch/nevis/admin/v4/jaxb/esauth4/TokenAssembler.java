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
 *         &lt;element ref="{}Selector" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{}TokenSpec"/>
 *         &lt;element ref="{}Signer"/>
 *       &lt;/sequence>
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="default" type="{http://www.w3.org/2001/XMLSchema}token" />
 *       &lt;attribute name="id" type="{http://www.w3.org/2001/XMLSchema}ID" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 */


@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "selector",
        "tokenSpec",
        "signer"
})
@XmlRootElement(name = "TokenAssembler")
public class TokenAssembler {

    // Normalized, not collapsed: tabs and line breaks become spaces, but leading, trailing and
    // repeated spaces are kept. A missing attribute leaves this null, and getName supplies the
    // fallback.
    @XmlAttribute(name = "name")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String name;
    // Named _default because default is a Java keyword. Collapsed: trimmed, with runs of
    // whitespace reduced to one space. It has no fallback, so getDefault returns null when the
    // attribute is absent.
    @XmlAttribute(name = "default")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String _default;
    // @XmlID makes this a document-wide key that IDREF values can point to. Collapsing keeps stray
    // surrounding whitespace out of the key.
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    protected String id;
    // Zero or more Selector elements. Marshalling writes them before TokenSpec and Signer,
    // following propOrder.
    @XmlElement(name = "Selector")
    protected List<Selector> selector;
    // required only shapes the schema. Unmarshalling without a schema does not reject a missing
    // element, so this and signer can still be null.
    @XmlElement(name = "TokenSpec", required = true)
    protected TokenSpec tokenSpec;
    @XmlElement(name = "Signer", required = true)
    protected Signer signer;

    /**
     * Gets the value of the name property.
     *
     * @return possible object is {@link String}
     */
    public String getName() {
        // The fallback applies only on read. The field stays null, so marshalling still omits the
        // attribute.
        if (name == null) {
            return "unspecified";
        } else {
            return name;
        }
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
     * Gets the value of the default property.
     *
     * @return possible object is {@link String}
     */
    public String getDefault() {
        return _default;
    }

    /**
     * Sets the value of the default property.
     *
     * @param value allowed object is {@link String}
     */
    public void setDefault(String value) {
        this._default = value;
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
     * Gets the value of the selector property.
     *
     *
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the selector property.
     *
     *
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSelector().add(newItem);
     * </pre>
     *
     *
     *
     * Objects of the following type(s) are allowed in the list
     * {@link Selector }
     *
     *
     */
    public List<Selector> getSelector() {
        // Created on first access, so callers never see null. The returned list is the stored one.
        if (selector == null) {
            selector = new ArrayList<>();
        }
        return this.selector;
    }

    /**
     * Gets the value of the tokenSpec property.
     *
     * @return possible object is {@link TokenSpec }
     */
    public TokenSpec getTokenSpec() {
        return tokenSpec;
    }

    /**
     * Sets the value of the tokenSpec property.
     *
     * @param value allowed object is {@link TokenSpec }
     */
    public void setTokenSpec(TokenSpec value) {
        this.tokenSpec = value;
    }

    /**
     * Gets the value of the signer property.
     *
     * @return possible object is {@link Signer }
     */
    public Signer getSigner() {
        return signer;
    }

    /**
     * Sets the value of the signer property.
     *
     * @param value allowed object is {@link Signer }
     */
    public void setSigner(Signer value) {
        this.signer = value;
    }

}
