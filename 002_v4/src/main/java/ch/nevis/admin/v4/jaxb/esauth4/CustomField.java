/*
 * Binds the esauth4 CustomField element: a required name and value and an optional format, all
 * written as attributes and normalised on reading.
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
@XmlRootElement(name = "CustomField")
public class CustomField {

	@XmlAttribute(name = "name", required = true)
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String name;
	@XmlAttribute(name = "value", required = true)
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String value;
	/**
	 * format has a setter but no getter, so other code can set it but not read it back. When it is
	 * null, it is not written.
	 */
	@XmlAttribute(name = "format")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String format;

	/**
	 * name and value have both a getter and a setter, so code can read them after unmarshalling.
	 */
	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setFormat(String value) {
		this.format = value;
	}

}
