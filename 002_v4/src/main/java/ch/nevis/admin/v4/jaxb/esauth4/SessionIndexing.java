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
 * <p>
 * Java class for anonymous complex type.
 * 
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="attribute" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="attributeMapping" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="id" type="{http://www.w3.org/2001/XMLSchema}ID" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "SessionIndexing")
public class SessionIndexing {

	/**
	 * attribute has no default, and getAttribute returns null when it is absent.
	 */
	@XmlAttribute(name = "attribute")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String attribute;
	@XmlAttribute(name = "attributeMapping")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String attributeMapping;
	/**
	 * The id is collapsed on read and must be unique among ID values in the document.
	 */
	@XmlAttribute(name = "id")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlID
	protected String id;

	/**
	 * Gets the value of the attribute property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAttribute() {
		return attribute;
	}

	/**
	 * Sets the value of the attribute property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setAttribute(String value) {
		this.attribute = value;
	}

	/**
	 * Gets the value of the attributeMapping property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAttributeMapping() {
		// An unset value reads as "hash". The field stays null, so marshalling omits the
		// attribute. An empty attribute reads as "" rather than "hash".
		if (attributeMapping == null) {
			return "hash";
		} else {
			return attributeMapping;
		}
	}

	/**
	 * Sets the value of the attributeMapping property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setAttributeMapping(String value) {
		this.attributeMapping = value;
	}

	/**
	 * Gets the value of the id property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getId() {
		return id;
	}

	/**
	 * Sets the value of the id property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setId(String value) {
		this.id = value;
	}

}
