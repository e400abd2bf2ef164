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
 *       &lt;attribute name="provider" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="connectionUser" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="connectionPassword" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="connectionSchemaUser" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="connectionSchemaPassword" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="connectionUrl" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="connectionTimeout" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="connectionMaxLifeTime" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="connectionMaxPoolSize" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="connectionAutomaticDbSchemaSetup" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="reaperPeriod" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="reaperInitialDelay" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="reaperThreads" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="reaperTimeoutTolerance" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="syncPullInitial" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="syncThreads" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="syncFailRetryPeriod" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="syncFailRetryCount" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="storeUnauthenticatedSessions" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="id" type="{http://www.w3.org/2001/XMLSchema}ID" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "RemoteSessionStore")
public class RemoteSessionStore {

	/**
	 * Every attribute here, including the numeric and boolean ones, is held as a plain String.
	 * Nothing in this class parses or range-checks a value, so a pool size of "abc" is kept as
	 * written. NormalizedStringAdapter acts only when reading XML: it turns tabs and line breaks
	 * into spaces but does not trim. Values passed to setters are stored unchanged.
	 */
	@XmlAttribute(name = "provider")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String provider;
	@XmlAttribute(name = "connectionUser")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String connectionUser;
	@XmlAttribute(name = "connectionPassword")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String connectionPassword;
	@XmlAttribute(name = "connectionSchemaUser")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String connectionSchemaUser;
	@XmlAttribute(name = "connectionSchemaPassword")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String connectionSchemaPassword;
	@XmlAttribute(name = "connectionUrl")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String connectionUrl;
	@XmlAttribute(name = "connectionTimeout")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String connectionTimeout;
	@XmlAttribute(name = "connectionMaxLifeTime")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String connectionMaxLifeTime;
	@XmlAttribute(name = "connectionMaxPoolSize")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String connectionMaxPoolSize;
	@XmlAttribute(name = "connectionAutomaticDbSchemaSetup")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String connectionAutomaticDbSchemaSetup;
	@XmlAttribute(name = "reaperPeriod")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String reaperPeriod;
	@XmlAttribute(name = "reaperInitialDelay")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String reaperInitialDelay;
	@XmlAttribute(name = "reaperThreads")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String reaperThreads;
	@XmlAttribute(name = "reaperTimeoutTolerance")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String reaperTimeoutTolerance;
	@XmlAttribute(name = "syncPullInitial")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String syncPullInitial;
	@XmlAttribute(name = "syncThreads")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String syncThreads;
	@XmlAttribute(name = "syncFailRetryPeriod")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String syncFailRetryPeriod;
	@XmlAttribute(name = "syncFailRetryCount")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String syncFailRetryCount;
	@XmlAttribute(name = "storeUnauthenticatedSessions")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String storeUnauthenticatedSessions;
	@XmlAttribute(name = "id")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlID
	protected String id;

	/**
	 * Gets the value of the provider property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getProvider() {
		// Defaults live only in the getters. The field stays null, so field-access marshalling
		// omits the attribute while getProvider still reads "jdbc". Passing null to setProvider
		// brings the default back. An empty attribute reads as "" rather than "jdbc".
		if (provider == null) {
			return "jdbc";
		} else {
			return provider;
		}
	}

	/**
	 * Sets the value of the provider property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setProvider(String value) {
		this.provider = value;
	}

	/**
	 * Gets the value of the connectionUser property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getConnectionUser() {
		// This attribute has no default and reads null when absent. The same holds for
		// connectionPassword, connectionSchemaUser, connectionSchemaPassword and connectionUrl.
		return connectionUser;
	}

	/**
	 * Sets the value of the connectionUser property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setConnectionUser(String value) {
		this.connectionUser = value;
	}

	/**
	 * Gets the value of the connectionPassword property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getConnectionPassword() {
		return connectionPassword;
	}

	/**
	 * Sets the value of the connectionPassword property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setConnectionPassword(String value) {
		this.connectionPassword = value;
	}

	/**
	 * Gets the value of the connectionSchemaUser property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getConnectionSchemaUser() {
		return connectionSchemaUser;
	}

	/**
	 * Sets the value of the connectionSchemaUser property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setConnectionSchemaUser(String value) {
		this.connectionSchemaUser = value;
	}

	/**
	 * Gets the value of the connectionSchemaPassword property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getConnectionSchemaPassword() {
		return connectionSchemaPassword;
	}

	/**
	 * Sets the value of the connectionSchemaPassword property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setConnectionSchemaPassword(String value) {
		this.connectionSchemaPassword = value;
	}

	/**
	 * Gets the value of the connectionUrl property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getConnectionUrl() {
		return connectionUrl;
	}

	/**
	 * Sets the value of the connectionUrl property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setConnectionUrl(String value) {
		this.connectionUrl = value;
	}

	/**
	 * Gets the value of the connectionTimeout property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getConnectionTimeout() {
		// An unset value reads as "30000". Any non-null value replaces it, even one that is not a
		// number.
		if (connectionTimeout == null) {
			return "30000";
		} else {
			return connectionTimeout;
		}
	}

	/**
	 * Sets the value of the connectionTimeout property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setConnectionTimeout(String value) {
		this.connectionTimeout = value;
	}

	/**
	 * Gets the value of the connectionMaxLifeTime property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getConnectionMaxLifeTime() {
		// An unset value reads as "1800000", which is sixty times the connectionTimeout default of
		// "30000".
		if (connectionMaxLifeTime == null) {
			return "1800000";
		} else {
			return connectionMaxLifeTime;
		}
	}

	/**
	 * Sets the value of the connectionMaxLifeTime property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setConnectionMaxLifeTime(String value) {
		this.connectionMaxLifeTime = value;
	}

	/**
	 * Gets the value of the connectionMaxPoolSize property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getConnectionMaxPoolSize() {
		// An unset value reads as "20". It is returned as text and is not parsed here.
		if (connectionMaxPoolSize == null) {
			return "20";
		} else {
			return connectionMaxPoolSize;
		}
	}

	/**
	 * Sets the value of the connectionMaxPoolSize property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setConnectionMaxPoolSize(String value) {
		this.connectionMaxPoolSize = value;
	}

	/**
	 * Gets the value of the connectionAutomaticDbSchemaSetup property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getConnectionAutomaticDbSchemaSetup() {
		// An unset value reads as "true". Set values keep their case and spelling, so "TRUE" or
		// "yes" come back unchanged for the caller to interpret.
		if (connectionAutomaticDbSchemaSetup == null) {
			return "true";
		} else {
			return connectionAutomaticDbSchemaSetup;
		}
	}

	/**
	 * Sets the value of the connectionAutomaticDbSchemaSetup property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setConnectionAutomaticDbSchemaSetup(String value) {
		this.connectionAutomaticDbSchemaSetup = value;
	}

	/**
	 * Gets the value of the reaperPeriod property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getReaperPeriod() {
		// An unset value reads as "60". reaperInitialDelay has no default and reads null when
		// absent.
		if (reaperPeriod == null) {
			return "60";
		} else {
			return reaperPeriod;
		}
	}

	/**
	 * Sets the value of the reaperPeriod property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setReaperPeriod(String value) {
		this.reaperPeriod = value;
	}

	/**
	 * Gets the value of the reaperInitialDelay property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getReaperInitialDelay() {
		return reaperInitialDelay;
	}

	/**
	 * Sets the value of the reaperInitialDelay property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setReaperInitialDelay(String value) {
		this.reaperInitialDelay = value;
	}

	/**
	 * Gets the value of the reaperThreads property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getReaperThreads() {
		// An unset value reads as "1".
		if (reaperThreads == null) {
			return "1";
		} else {
			return reaperThreads;
		}
	}

	/**
	 * Sets the value of the reaperThreads property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setReaperThreads(String value) {
		this.reaperThreads = value;
	}

	/**
	 * Gets the value of the reaperTimeoutTolerance property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getReaperTimeoutTolerance() {
		// This attribute has no default and reads null when the attribute is absent.
		return reaperTimeoutTolerance;
	}

	/**
	 * Sets the value of the reaperTimeoutTolerance property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setReaperTimeoutTolerance(String value) {
		this.reaperTimeoutTolerance = value;
	}

	/**
	 * Gets the value of the syncPullInitial property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSyncPullInitial() {
		// An unset value reads as "false".
		if (syncPullInitial == null) {
			return "false";
		} else {
			return syncPullInitial;
		}
	}

	/**
	 * Sets the value of the syncPullInitial property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setSyncPullInitial(String value) {
		this.syncPullInitial = value;
	}

	/**
	 * Gets the value of the syncThreads property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSyncThreads() {
		// An unset value reads as "5".
		if (syncThreads == null) {
			return "5";
		} else {
			return syncThreads;
		}
	}

	/**
	 * Sets the value of the syncThreads property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setSyncThreads(String value) {
		this.syncThreads = value;
	}

	/**
	 * Gets the value of the syncFailRetryPeriod property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSyncFailRetryPeriod() {
		// An unset value reads as "2000".
		if (syncFailRetryPeriod == null) {
			return "2000";
		} else {
			return syncFailRetryPeriod;
		}
	}

	/**
	 * Sets the value of the syncFailRetryPeriod property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setSyncFailRetryPeriod(String value) {
		this.syncFailRetryPeriod = value;
	}

	/**
	 * Gets the value of the syncFailRetryCount property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSyncFailRetryCount() {
		// An unset value reads as "3". Zero or negative text is not rejected here.
		if (syncFailRetryCount == null) {
			return "3";
		} else {
			return syncFailRetryCount;
		}
	}

	/**
	 * Sets the value of the syncFailRetryCount property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setSyncFailRetryCount(String value) {
		this.syncFailRetryCount = value;
	}

	/**
	 * Gets the value of the storeUnauthenticatedSessions property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getStoreUnauthenticatedSessions() {
		// An unset value reads as "true". As with the other defaults, it is never written back on
		// marshal while the field is null.
		if (storeUnauthenticatedSessions == null) {
			return "true";
		} else {
			return storeUnauthenticatedSessions;
		}
	}

	/**
	 * Sets the value of the storeUnauthenticatedSessions property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setStoreUnauthenticatedSessions(String value) {
		this.storeUnauthenticatedSessions = value;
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
