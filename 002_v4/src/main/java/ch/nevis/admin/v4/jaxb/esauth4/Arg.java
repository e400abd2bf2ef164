/*
 * Binds the esauth4 Arg element: a required name and an optional value, both written as XML
 * attributes.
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
@XmlRootElement(name = "Arg")
public class Arg {

	/**
	 * With FIELD access, JAXB reads and writes this field directly. On reading,
	 * NormalizedStringAdapter turns tabs and line breaks into spaces.
	 */
	@XmlAttribute(name = "name", required = true)
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String name;
	/**
	 * Optional. When it is null, the attribute is left out of the written element.
	 */
	@XmlAttribute(name = "value")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String value;

	public void setName(String value) {
		this.name = value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
