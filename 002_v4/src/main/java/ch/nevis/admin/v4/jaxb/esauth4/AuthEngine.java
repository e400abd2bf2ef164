/*
 * Maps the AuthEngine element: many string attributes, required repeated Domain and AuthState
 * children, a repeated "property" child and one optional EventsData child. JAXB binds attributes
 * straight onto the fields, so getters that return a default when a field is null only affect Java
 * callers. The field stays null, and a marshalled document leaves that attribute out. Flag-like
 * attributes such as useLiteralDictionary are kept as strings rather than booleans, so any text
 * read from XML passes through unchanged.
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
@XmlType(name = "", propOrder = { "domain", "authState", "property", "eventsData" })
@XmlRootElement(name = "AuthEngine")
public class AuthEngine {

	@XmlAttribute(name = "name")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String name;
	// CollapsedStringAdapter trims the value and folds inner whitespace runs to one space, so "
	// true " from XML becomes "true". NormalizedStringAdapter fields such as name only turn tabs
	// and line breaks into spaces and keep the padding.
	@XmlAttribute(name = "useLiteralDictionary")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String useLiteralDictionary;
	@XmlAttribute(name = "literalDictionaryLanguages")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String literalDictionaryLanguages;
	@XmlAttribute(name = "inputLanguageAttribute")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String inputLanguageAttribute;
	@XmlAttribute(name = "inputLanguageCookie")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String inputLanguageCookie;
	@XmlAttribute(name = "useClientAssociationCheck")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String useClientAssociationCheck;
	@XmlAttribute(name = "sessionIdentifier")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String sessionIdentifier;
	@XmlAttribute(name = "sessionIdGivenExternally")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String sessionIdGivenExternally;
	@XmlAttribute(name = "compatLevel")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String compatLevel;
	@XmlAttribute(name = "addAutheLevelToSecRoles")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String addAutheLevelToSecRoles;
	@XmlAttribute(name = "differingResourceStartover")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String differingResourceStartover;
	@XmlAttribute(name = "classPath")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String classPath;
	@XmlAttribute(name = "classLoadStrategy")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String classLoadStrategy;
	@XmlAttribute(name = "useEncoding")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String useEncoding;
	@XmlAttribute(name = "addEncoding")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String addEncoding;
	@XmlAttribute(name = "propagateSession")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String propagateSession;
	@XmlAttribute(name = "hide")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String hide;
	// @XmlID makes this value a target for IDREF attributes in the same document, so it must be
	// unique there. JAXB allows only one @XmlID field per class.
	@XmlAttribute(name = "id")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlID
	protected String id;
	// This class does not check required = true. An engine read without any Domain still yields an
	// empty list from getDomain rather than null.
	@XmlElement(name = "Domain", required = true)
	protected List<Domain> domain;
	@XmlElement(name = "AuthState", required = true)
	protected List<AuthState> authState;
	// Without @XmlElement, field access uses the field name, so each child element is named
	// "property".
	protected List<Property> property;
	@XmlElement(name = "EventsData")
	protected EventsData eventsData;

	// Falls back to "AuthEngine" only when the field is null. An empty name attribute reads as ""
	// and is returned as is.
	public String getName() {
		if (name == null) {
			return "AuthEngine";
		} else {
			return name;
		}
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getUseLiteralDictionary() {
		if (useLiteralDictionary == null) {
			return "false";
		} else {
			return useLiteralDictionary;
		}
	}

	public void setUseLiteralDictionary(String value) {
		this.useLiteralDictionary = value;
	}

	// The default is one comma-separated string. Splitting it into single languages is left to
	// callers.
	public String getLiteralDictionaryLanguages() {
		if (literalDictionaryLanguages == null) {
			return "en,de,it,fr";
		} else {
			return literalDictionaryLanguages;
		}
	}

	public void setLiteralDictionaryLanguages(String value) {
		this.literalDictionaryLanguages = value;
	}

	public String getInputLanguageAttribute() {
		if (inputLanguageAttribute == null) {
			return "language";
		} else {
			return inputLanguageAttribute;
		}
	}

	public void setInputLanguageAttribute(String value) {
		this.inputLanguageAttribute = value;
	}

	// Has no default, unlike most getters here: returns null when the attribute is absent. The
	// same holds for classPath and id.
	public String getInputLanguageCookie() {
		return inputLanguageCookie;
	}

	public void setInputLanguageCookie(String value) {
		this.inputLanguageCookie = value;
	}

	public String getUseClientAssociationCheck() {
		if (useClientAssociationCheck == null) {
			return "false";
		} else {
			return useClientAssociationCheck;
		}
	}

	public void setUseClientAssociationCheck(String value) {
		this.useClientAssociationCheck = value;
	}

	// Returns a fixed default name when the field is null. The value is never stored, so the field
	// itself stays null.
	public String getSessionIdentifier() {
		if (sessionIdentifier == null) {
			return "nevisloginsessid";
		} else {
			return sessionIdentifier;
		}
	}

	public void setSessionIdentifier(String value) {
		this.sessionIdentifier = value;
	}

	public String getSessionIdGivenExternally() {
		if (sessionIdGivenExternally == null) {
			return "false";
		} else {
			return sessionIdGivenExternally;
		}
	}

	public void setSessionIdGivenExternally(String value) {
		this.sessionIdGivenExternally = value;
	}

	// Defaults to "full". Any other text read from XML is returned without checking, because the
	// field is a plain string.
	public String getCompatLevel() {
		if (compatLevel == null) {
			return "full";
		} else {
			return compatLevel;
		}
	}

	public void setCompatLevel(String value) {
		this.compatLevel = value;
	}

	public String getAddAutheLevelToSecRoles() {
		if (addAutheLevelToSecRoles == null) {
			return "false";
		} else {
			return addAutheLevelToSecRoles;
		}
	}

	public void setAddAutheLevelToSecRoles(String value) {
		this.addAutheLevelToSecRoles = value;
	}

	public String getDifferingResourceStartover() {
		if (differingResourceStartover == null) {
			return "true";
		} else {
			return differingResourceStartover;
		}
	}

	public void setDifferingResourceStartover(String value) {
		this.differingResourceStartover = value;
	}

	public String getClassPath() {
		return classPath;
	}

	public void setClassPath(String value) {
		this.classPath = value;
	}

	// "PARENT_FIRST" is a string, not an enum, so a misspelt strategy from XML passes through this
	// getter.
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

	// The "UTF-8" default and any configured value are not checked against the available charsets
	// here.
	public String getUseEncoding() {
		if (useEncoding == null) {
			return "UTF-8";
		} else {
			return useEncoding;
		}
	}

	public void setUseEncoding(String value) {
		this.useEncoding = value;
	}

	public String getAddEncoding() {
		if (addEncoding == null) {
			return "false";
		} else {
			return addEncoding;
		}
	}

	public void setAddEncoding(String value) {
		this.addEncoding = value;
	}

	public String getPropagateSession() {
		if (propagateSession == null) {
			return "true";
		} else {
			return propagateSession;
		}
	}

	public void setPropagateSession(String value) {
		this.propagateSession = value;
	}

	public String getHide() {
		if (hide == null) {
			return "auto";
		} else {
			return hide;
		}
	}

	public void setHide(String value) {
		this.hide = value;
	}

	public String getId() {
		return id;
	}

	public void setId(String value) {
		this.id = value;
	}

	// Creates the list on the first call so callers never get null. Domains added to the returned
	// list are written in the Domain position of propOrder.
	public List<Domain> getDomain() {
		if (domain == null) {
			domain = new ArrayList<Domain>();
		}
		return this.domain;
	}

	public List<AuthState> getAuthState() {
		if (authState == null) {
			authState = new ArrayList<AuthState>();
		}
		return this.authState;
	}

	public List<Property> getProperty() {
		if (property == null) {
			property = new ArrayList<Property>();
		}
		return property;
	}

	// Has no default: returns null when no EventsData child was read or set.
	public EventsData getEventsData() {
		return eventsData;
	}

	public void setEventsData(EventsData value) {
		this.eventsData = value;
	}

}
