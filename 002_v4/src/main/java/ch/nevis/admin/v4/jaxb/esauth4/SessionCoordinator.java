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

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}SessionIndexing" minOccurs="0"/>
 *         &lt;element ref="{}LocalSessionStore"/>
 *         &lt;element ref="{}RemoteSessionStore" minOccurs="0"/>
 *         &lt;element ref="{}TokenAssembler" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{}ResourcePool" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{}KeyStore" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="sessionInitialInactivityTimeout" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="sessionInactivityTimeout" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="sessionInitialMaxLifetime" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="sessionMaxLifetime" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="sessionIdRandomBytes" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="sessionIdPreGenerate" type="{http://www.w3.org/2001/XMLSchema}collapsedString" />
 *       &lt;attribute name="id" type="{http://www.w3.org/2001/XMLSchema}ID" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "sessionIndexing", "localSessionStore", "remoteSessionStore", "tokenAssembler", "resourcePool", "keyStore" })
@XmlRootElement(name = "SessionCoordinator")
public class SessionCoordinator {

	// propOrder fixes the written order to the schema sequence: SessionIndexing,
	// LocalSessionStore, RemoteSessionStore, then all TokenAssembler, ResourcePool and KeyStore
	// elements. Reordering propOrder reorders the XML output.
	@XmlElement(name = "SessionIndexing")
	protected SessionIndexing sessionIndexing;
	// The schema requires this element, but getLocalSessionStore returns null until it is set, and
	// nothing here enforces it. SessionIndexing and RemoteSessionStore are optional and read null
	// when absent. Their getter defaults apply only once such an object exists.
	@XmlElement(name = "LocalSessionStore", required = true)
	protected LocalSessionStore localSessionStore;
	@XmlElement(name = "RemoteSessionStore")
	protected RemoteSessionStore remoteSessionStore;
	@XmlElement(name = "TokenAssembler")
	protected List<TokenAssembler> tokenAssembler;
	@XmlElement(name = "ResourcePool")
	protected List<ResourcePool> resourcePool;
	@XmlElement(name = "KeyStore")
	protected List<KeyStore> keyStore;
	// The timeout and lifetime attributes are Strings with getter-side defaults. Absent attributes
	// stay null in their fields and are not written back on marshal.
	@XmlAttribute(name = "sessionInitialInactivityTimeout")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String sessionInitialInactivityTimeout;
	@XmlAttribute(name = "sessionInactivityTimeout")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String sessionInactivityTimeout;
	@XmlAttribute(name = "sessionInitialMaxLifetime")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String sessionInitialMaxLifetime;
	@XmlAttribute(name = "sessionMaxLifetime")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String sessionMaxLifetime;
	@XmlAttribute(name = "sessionIdRandomBytes")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String sessionIdRandomBytes;
	@XmlAttribute(name = "sessionIdPreGenerate")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String sessionIdPreGenerate;
	@XmlAttribute(name = "id")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlID
	protected String id;

	/**
	 * Gets the value of the sessionIndexing property.
	 * 
	 * @return possible object is {@link SessionIndexing }
	 * 
	 */
	public SessionIndexing getSessionIndexing() {
		return sessionIndexing;
	}

	/**
	 * Sets the value of the sessionIndexing property.
	 * 
	 * @param value allowed object is {@link SessionIndexing }
	 * 
	 */
	public void setSessionIndexing(SessionIndexing value) {
		this.sessionIndexing = value;
	}

	/**
	 * Gets the value of the localSessionStore property.
	 * 
	 * @return possible object is {@link LocalSessionStore }
	 * 
	 */
	public LocalSessionStore getLocalSessionStore() {
		return localSessionStore;
	}

	/**
	 * Sets the value of the localSessionStore property.
	 * 
	 * @param value allowed object is {@link LocalSessionStore }
	 * 
	 */
	public void setLocalSessionStore(LocalSessionStore value) {
		this.localSessionStore = value;
	}

	/**
	 * Gets the value of the remoteSessionStore property.
	 * 
	 * @return possible object is {@link RemoteSessionStore }
	 * 
	 */
	public RemoteSessionStore getRemoteSessionStore() {
		return remoteSessionStore;
	}

	/**
	 * Sets the value of the remoteSessionStore property.
	 * 
	 * @param value allowed object is {@link RemoteSessionStore }
	 * 
	 */
	public void setRemoteSessionStore(RemoteSessionStore value) {
		this.remoteSessionStore = value;
	}

	/**
	 * Gets the value of the tokenAssembler property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the
	 * tokenAssembler property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getTokenAssembler().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link TokenAssembler }
	 * 
	 * 
	 */
	public List<TokenAssembler> getTokenAssembler() {
		// The list is created on first access, so callers never see null. It is returned live:
		// changes to it are marshalled, and an empty list writes no TokenAssembler elements.
		if (tokenAssembler == null) {
			tokenAssembler = new ArrayList<TokenAssembler>();
		}
		return this.tokenAssembler;
	}

	/**
	 * Gets the value of the resourcePool property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the
	 * resourcePool property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getResourcePool().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link ResourcePool }
	 * 
	 * 
	 */
	public List<ResourcePool> getResourcePool() {
		// The list is created lazily and returned live, just as in getTokenAssembler.
		if (resourcePool == null) {
			resourcePool = new ArrayList<ResourcePool>();
		}
		return this.resourcePool;
	}

	/**
	 * Gets the value of the keyStore property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the
	 * keyStore property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getKeyStore().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link KeyStore }
	 * 
	 * 
	 */
	public List<KeyStore> getKeyStore() {
		// The list is created lazily and returned live, just as in getTokenAssembler.
		if (keyStore == null) {
			keyStore = new ArrayList<KeyStore>();
		}
		return this.keyStore;
	}

	/**
	 * Gets the value of the sessionInitialInactivityTimeout property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSessionInitialInactivityTimeout() {
		// An unset value reads as "600", which is half the "1200" default of
		// sessionInitialMaxLifetime.
		if (sessionInitialInactivityTimeout == null) {
			return "600";
		} else {
			return sessionInitialInactivityTimeout;
		}
	}

	/**
	 * Sets the value of the sessionInitialInactivityTimeout property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setSessionInitialInactivityTimeout(String value) {
		this.sessionInitialInactivityTimeout = value;
	}

	/**
	 * Gets the value of the sessionInactivityTimeout property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSessionInactivityTimeout() {
		// An unset value reads as "28800", the same default as sessionMaxLifetime, so with neither
		// set the two read equal.
		if (sessionInactivityTimeout == null) {
			return "28800";
		} else {
			return sessionInactivityTimeout;
		}
	}

	/**
	 * Sets the value of the sessionInactivityTimeout property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setSessionInactivityTimeout(String value) {
		this.sessionInactivityTimeout = value;
	}

	/**
	 * Gets the value of the sessionInitialMaxLifetime property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSessionInitialMaxLifetime() {
		// An unset value reads as "1200".
		if (sessionInitialMaxLifetime == null) {
			return "1200";
		} else {
			return sessionInitialMaxLifetime;
		}
	}

	/**
	 * Sets the value of the sessionInitialMaxLifetime property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setSessionInitialMaxLifetime(String value) {
		this.sessionInitialMaxLifetime = value;
	}

	/**
	 * Gets the value of the sessionMaxLifetime property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSessionMaxLifetime() {
		// An unset value reads as "28800".
		if (sessionMaxLifetime == null) {
			return "28800";
		} else {
			return sessionMaxLifetime;
		}
	}

	/**
	 * Sets the value of the sessionMaxLifetime property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setSessionMaxLifetime(String value) {
		this.sessionMaxLifetime = value;
	}

	/**
	 * Gets the value of the sessionIdRandomBytes property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSessionIdRandomBytes() {
		// An unset value reads as "32". The text is not parsed here, so zero or a non-numeric
		// value passes through unchanged.
		if (sessionIdRandomBytes == null) {
			return "32";
		} else {
			return sessionIdRandomBytes;
		}
	}

	/**
	 * Sets the value of the sessionIdRandomBytes property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setSessionIdRandomBytes(String value) {
		this.sessionIdRandomBytes = value;
	}

	/**
	 * Gets the value of the sessionIdPreGenerate property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSessionIdPreGenerate() {
		// The value is collapsed on read, so " false " becomes "false". An unset value reads as
		// "true".
		if (sessionIdPreGenerate == null) {
			return "true";
		} else {
			return sessionIdPreGenerate;
		}
	}

	/**
	 * Sets the value of the sessionIdPreGenerate property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setSessionIdPreGenerate(String value) {
		this.sessionIdPreGenerate = value;
	}

	/**
	 * Gets the value of the id property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getId() {
		return id;
	}

	/**
	 * Sets the value of the id property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setId(String value) {
		this.id = value;
	}

}
