/*
 * Maps an Entry element that has attributes only and no children: a required method, a required
 * state reference, an optional selector and an id usable as an XML ID.
 */
package ch.nevis.admin.v4.jaxb.esauth4;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlID;
import jakarta.xml.bind.annotation.XmlIDREF;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.NormalizedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "Entry")
public class Entry {

	@XmlAttribute(name = "method", required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String method;
	@XmlAttribute(name = "state", required = true)
	@XmlIDREF
	protected Object state;
	@XmlAttribute(name = "selector")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String selector;
	@XmlAttribute(name = "id")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlID
	protected String id;

	public String getMethod() {
		return method;
	}

	public void setMethod(String value) {
		this.method = value;
	}

	public Object getState() {
		return state;
	}

	public void setState(Object value) {
		this.state = value;
	}

	public String getSelector() {
		return selector;
	}

	public void setSelector(String value) {
		this.selector = value;
	}

	public String getId() {
		return id;
	}

	public void setId(String value) {
		this.id = value;
	}

}
