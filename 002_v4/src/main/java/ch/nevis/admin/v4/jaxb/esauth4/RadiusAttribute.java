/*
 * Binds the esauth4 RadiusAttribute element: a required type and an optional value, both
 * attributes and normalised on reading.
 */
package ch.nevis.admin.v4.jaxb.esauth4;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.NormalizedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "RadiusAttribute")
public class RadiusAttribute {

	@XmlAttribute(name = "type", required = true)
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String type;
	@XmlAttribute(name = "value")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String value;

	/**
	 * Both fields have setters only, so code can set them but not read them back.
	 */
	public void setType(String value) {
		this.type = value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
