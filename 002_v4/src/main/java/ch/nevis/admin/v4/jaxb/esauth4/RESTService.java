/*
 * Binds the esauth4 RESTService element: a required name and class, an optional path, and a list
 * of nested property elements.
 */
package ch.nevis.admin.v4.jaxb.esauth4;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.NormalizedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "property" })
@XmlRootElement(name = "RESTService")
public class RESTService {

	@XmlAttribute(name = "name", required = true)
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String name;
	// Java does not allow a field named class, so the XML attribute class maps to clazz.
	@XmlAttribute(name = "class", required = true)
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String clazz;
	@XmlAttribute(name = "path")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String path;
	// No @XmlElement, so the element name is the field name "property", as in WebService.
	protected List<Property> property;

	public void setName(String value) {
		this.name = value;
	}

	public void setClazz(String value) {
		this.clazz = value;
	}

	public void setPath(String value) {
		this.path = value;
	}

	// Creates the list on the first call and then returns the field itself, so callers add
	// properties by adding to the returned list. Until this is called the field stays null, and no
	// property children are written.
	public List<Property> getProperty() {
		if (property == null) {
			property = new ArrayList<Property>();
		}
		return this.property;
	}

}
