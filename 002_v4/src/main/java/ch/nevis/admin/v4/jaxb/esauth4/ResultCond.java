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
 *       &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="next" use="required" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="authLevel" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="startOver" type="{http://www.w3.org/2001/XMLSchema}collapsedString" />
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
@XmlRootElement(name = "ResultCond")
public class ResultCond {

	/**
	 * The schema requires both name and next, but both are held as plain Strings. Nothing here
	 * enforces their presence, so either getter can return null on an instance built in code.
	 */
	@XmlAttribute(name = "name", required = true)
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String name;
	@XmlAttribute(name = "next", required = true)
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String next;
	/**
	 * authLevel has no default and is returned as read, or null when absent.
	 */
	@XmlAttribute(name = "authLevel")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String authLevel;
	/**
	 * Unlike the normalized attributes above, startOver uses CollapsedStringAdapter. On read it
	 * trims and collapses whitespace, so " true " becomes "true".
	 */
	@XmlAttribute(name = "startOver")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String startOver;
	@XmlAttribute(name = "id")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlID
	protected String id;

	/**
	 * Gets the value of the name property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setName(String value) {
		this.name = value;
	}

	/**
	 * Gets the value of the next property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getNext() {
		return next;
	}

	/**
	 * Sets the value of the next property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setNext(String value) {
		this.next = value;
	}

	/**
	 * Gets the value of the authLevel property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAuthLevel() {
		return authLevel;
	}

	/**
	 * Sets the value of the authLevel property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setAuthLevel(String value) {
		this.authLevel = value;
	}

	/**
	 * Gets the value of the startOver property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getStartOver() {
		// An absent startOver reads as "false". The field stays null, so marshalling omits the
		// attribute rather than writing "false".
		if (startOver == null) {
			return "false";
		} else {
			return startOver;
		}
	}

	/**
	 * Sets the value of the startOver property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setStartOver(String value) {
		this.startOver = value;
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
