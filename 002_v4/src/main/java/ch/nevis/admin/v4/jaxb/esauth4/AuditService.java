/*
 * Binds the AuditService XML element through JAXB field access: a normalized "class" attribute, a
 * collapsed "id" attribute usable as an IDREF target, and a repeated "property" child. No getter
 * supplies a default, so an absent attribute reads as null.
 */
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

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "property" })
@XmlRootElement(name = "AuditService")
public class AuditService {

	@XmlAttribute(name = "class")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String clazz;
	@XmlAttribute(name = "id")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlID
	protected String id;
	protected List<Property> property;

	public String getClazz() {
		return clazz;
	}

	public void setClazz(String value) {
		clazz = value;
	}

	public String getId() {
		return id;
	}

	public void setId(String value) {
		id = value;
	}

	// Creates the list on the first call and returns it live. There is no setter, so callers add
	// or remove properties on this list, and that list is what marshalling writes.
	public List<Property> getProperty() {
		if (property == null) {
			property = new ArrayList<Property>();
		}
		return property;
	}

}
