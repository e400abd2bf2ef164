/*
 * Binds the esauth4 Mapping element. Its five optional attributes are normalised on reading and
 * have setters only, so code can set them but never read them back.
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
@XmlRootElement(name = "Mapping")
public class Mapping {

	/**
	 * A null field is left out of the written element, so only the attributes that were set
	 * appear.
	 */
	@XmlAttribute(name = "from")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String from;
	@XmlAttribute(name = "to")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String to;
	@XmlAttribute(name = "scope")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String scope;
	/**
	 * optional is kept as text rather than a boolean, and NormalizedStringAdapter writes whatever
	 * string it is given unchanged.
	 */
	@XmlAttribute(name = "optional")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String optional;
	@XmlAttribute(name = "filter")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String filter;

	public void setFrom(String value) {
		this.from = value;
	}

	public void setTo(String value) {
		this.to = value;
	}

	public void setScope(String value) {
		this.scope = value;
	}

	public void setOptional(String value) {
		this.optional = value;
	}

	public void setFilter(String value) {
		this.filter = value;
	}

}
