/*
 * Maps a Domain element with a required name that serves as its XML ID, optional attributes and a
 * required repeated Entry child. Attribute values are bound straight onto fields. The getters for
 * default, inactiveInterval, reauthInterval, statelessAuth and issueToken return fixed strings
 * when the field is null, without storing them. The Entry list is created lazily and returned
 * live, so entries are added through getEntry.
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
@XmlType(name = "", propOrder = { "entry" })
@XmlRootElement(name = "Domain")
public class Domain {

	@XmlAttribute(name = "name", required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlID
	protected String name;
	// Named _default because default is a Java keyword; the XML attribute is still "default".
	@XmlAttribute(name = "default")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String _default;
	// NormalizedStringAdapter only turns tabs and line breaks into spaces and does not trim, so "
	// 60 " stays padded. Callers that parse a number must trim it first.
	@XmlAttribute(name = "inactiveInterval")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String inactiveInterval;
	@XmlAttribute(name = "reauthInterval")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String reauthInterval;
	@XmlAttribute(name = "statelessAuth")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String statelessAuth;
	@XmlAttribute(name = "issueToken")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String issueToken;
	@XmlAttribute(name = "resetAuthenticationCondition")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String resetAuthenticationCondition;
	@XmlAttribute(name = "resource")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String resource;
	// A plain normalized string, not the XML ID; name holds that role, since a class can have only
	// one.
	@XmlAttribute(name = "id")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String id;
	// This class does not check required = true. A Domain without entries yields an empty list
	// from getEntry, not null.
	@XmlElement(name = "Entry", required = true)
	protected List<Entry> entry;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getDefault() {
		if (_default == null) {
			return "true";
		} else {
			return _default;
		}
	}

	public void setDefault(String value) {
		this._default = value;
	}

	// The default "3601" is a string, and the getter never parses it. A non-numeric value from XML
	// therefore reaches callers unchanged.
	public String getInactiveInterval() {
		if (inactiveInterval == null) {
			return "3601";
		} else {
			return inactiveInterval;
		}
	}

	public void setInactiveInterval(String value) {
		this.inactiveInterval = value;
	}

	// Same pattern as getInactiveInterval, with "1801" returned only while the field is null.
	public String getReauthInterval() {
		if (reauthInterval == null) {
			return "1801";
		} else {
			return reauthInterval;
		}
	}

	public void setReauthInterval(String value) {
		this.reauthInterval = value;
	}

	public String getStatelessAuth() {
		if (statelessAuth == null) {
			return "false";
		} else {
			return statelessAuth;
		}
	}

	public void setStatelessAuth(String value) {
		this.statelessAuth = value;
	}

	public String getIssueToken() {
		if (issueToken == null) {
			return "true";
		} else {
			return issueToken;
		}
	}

	public void setIssueToken(String value) {
		this.issueToken = value;
	}

	// Has no default: returns null when the attribute is absent. The same holds for getResource
	// and getId.
	public String getResetAuthenticationCondition() {
		return resetAuthenticationCondition;
	}

	public void setResetAuthenticationCondition(String value) {
		this.resetAuthenticationCondition = value;
	}

	public String getResource() {
		return resource;
	}

	public void setResource(String value) {
		this.resource = value;
	}

	public String getId() {
		return id;
	}

	public void setId(String value) {
		this.id = value;
	}

	public List<Entry> getEntry() {
		if (entry == null) {
			entry = new ArrayList<Entry>();
		}
		return this.entry;
	}

}
