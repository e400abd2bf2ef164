/*
 * Maps one AuthState element: a required name that serves as the element's XML ID, a required
 * class attribute, optional attributes, and the children ResultCond (repeated), Response,
 * PropertyRef and property (repeated), written in that order. The name carries @XmlID, not the id
 * attribute, so IDREF attributes elsewhere match a state by its name. Getters for final,
 * resumeState and classLoadStrategy return defaults when the field is null but do not store them.
 */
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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "resultCond", "response", "propertyRef", "property" })
@XmlRootElement(name = "AuthState")
public class AuthState {

	// Because this is the XML ID, two states with the same name in one document make IDREF lookups
	// ambiguous.
	@XmlAttribute(name = "name", required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlID
	protected String name;
	// Named clazz because class is a Java keyword; the XML attribute is still "class".
	@XmlAttribute(name = "class", required = true)
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String clazz;
	@XmlAttribute(name = "authLevel")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String authLevel;
	// Named _final because final is a Java keyword; the attribute name stays "final".
	@XmlAttribute(name = "final")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String _final;
	@XmlAttribute(name = "resumeState")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String resumeState;
	@XmlAttribute(name = "classPath")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String classPath;
	@XmlAttribute(name = "classLoadStrategy")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String classLoadStrategy;
	// A plain normalized string here, not an XML ID, so this binding does not detect duplicates
	// across states.
	@XmlAttribute(name = "id")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String id;
	@XmlElement(name = "ResultCond")
	protected List<ResultCond> resultCond;
	@XmlElement(name = "Response")
	protected Response response;
	// Without @XmlElement, the child element name comes from the field, propertyRef. It is a
	// single optional child and stays null when absent.
	protected PropertyRef propertyRef;
	protected List<Property> property;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getClazz() {
		return clazz;
	}

	public void setClazz(String value) {
		this.clazz = value;
	}

	public String getAuthLevel() {
		return authLevel;
	}

	public void setAuthLevel(String value) {
		this.authLevel = value;
	}

	// An absent attribute reads as "true", and setFinal(null) restores that result.
	// setFinal("false") or any other text is returned exactly as given.
	public String getFinal() {
		if (_final == null) {
			return "true";
		} else {
			return _final;
		}
	}

	public void setFinal(String value) {
		this._final = value;
	}

	public String getResumeState() {
		if (resumeState == null) {
			return "true";
		} else {
			return resumeState;
		}
	}

	public void setResumeState(String value) {
		this.resumeState = value;
	}

	public String getClassPath() {
		return classPath;
	}

	public void setClassPath(String value) {
		this.classPath = value;
	}

	public String getClassLoadStrategy() {
		if (classLoadStrategy == null) {
			return "PARENT_FIRST";
		} else {
			return classLoadStrategy;
		}
	}

	public void setClassLoadStrategy(String value) {
		this.classLoadStrategy = value;
	}

	public String getId() {
		return id;
	}

	public void setId(String value) {
		this.id = value;
	}

	// Lazily created and returned live. ResultCond children are added through this list, since
	// there is no setter.
	public List<ResultCond> getResultCond() {
		if (resultCond == null) {
			resultCond = new ArrayList<ResultCond>();
		}
		return this.resultCond;
	}

	public Response getResponse() {
		return response;
	}

	public void setResponse(Response value) {
		this.response = value;
	}

	public PropertyRef getPropertyRef() {
		return propertyRef;
	}

	public void setPropertyRef(PropertyRef value) {
		this.propertyRef = value;
	}

	public List<Property> getProperty() {
		if (property == null) {
			property = new ArrayList<Property>();
		}
		return property;
	}

}
