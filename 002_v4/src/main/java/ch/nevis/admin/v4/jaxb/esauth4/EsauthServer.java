/*
 * Maps the esauth-server root element: a required instance attribute, an optional id, and children
 * written in propOrder sequence, from Adapter and SessionCoordinator through the data stores and
 * AuthEngine to the repeated service lists. Single children use plain getters and setters and are
 * null when absent. Repeated children come from lazily created live lists, so callers build the
 * tree by adding to the returned lists.
 */
package ch.nevis.admin.v4.jaxb.esauth4;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlID;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.NormalizedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "adapter", "sessionCoordinator", "localOutOfContextDataStoreOrRemoteOutOfContextDataStore", "authEngine", "auditService", "radiusService", "webService", "restService" })
@XmlRootElement(name = "esauth-server")
public class EsauthServer {

	@XmlAttribute(name = "instance", required = true)
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String instance;
	@XmlAttribute(name = "id")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlID
	protected String id;
	@XmlElement(name = "Adapter")
	protected Adapter adapter;
	// This class does not check required = true, so getSessionCoordinator can return null after
	// reading or construction.
	@XmlElement(name = "SessionCoordinator", required = true)
	protected SessionCoordinator sessionCoordinator;
	// One list holds both kinds of store in document order. When writing, the element name is
	// chosen from each item's class, so only LocalOutOfContextDataStore or
	// RemoteOutOfContextDataStore instances have a name to be written under.
	@XmlElements({ @XmlElement(name = "LocalOutOfContextDataStore", required = true, type = LocalOutOfContextDataStore.class), @XmlElement(name = "RemoteOutOfContextDataStore", required = true, type = RemoteOutOfContextDataStore.class) })
	protected List<Object> localOutOfContextDataStoreOrRemoteOutOfContextDataStore;
	@XmlElement(name = "AuthEngine")
	protected AuthEngine authEngine;
	@XmlElement(name = "AuditService")
	protected List<AuditService> auditService;
	@XmlElement(name = "RadiusService")
	protected List<RadiusService> radiusService;
	@XmlElement(name = "WebService")
	protected List<WebService> webService;
	// The element name RESTService differs from the field name restService, and the getter is
	// spelled getRESTService.
	@XmlElement(name = "RESTService")
	protected List<RESTService> restService;

	public String getInstance() {
		return instance;
	}

	public void setInstance(String value) {
		this.instance = value;
	}

	public String getId() {
		return id;
	}

	public void setId(String value) {
		this.id = value;
	}

	public Adapter getAdapter() {
		return adapter;
	}

	public void setAdapter(Adapter value) {
		this.adapter = value;
	}

	public SessionCoordinator getSessionCoordinator() {
		return sessionCoordinator;
	}

	public void setSessionCoordinator(SessionCoordinator value) {
		this.sessionCoordinator = value;
	}

	// The list is typed Object, so callers must check each item with instanceof before casting to
	// one of the two store classes.
	public List<Object> getLocalOutOfContextDataStoreOrRemoteOutOfContextDataStore() {
		if (localOutOfContextDataStoreOrRemoteOutOfContextDataStore == null) {
			localOutOfContextDataStoreOrRemoteOutOfContextDataStore = new ArrayList<Object>();
		}
		return this.localOutOfContextDataStoreOrRemoteOutOfContextDataStore;
	}

	public AuthEngine getAuthEngine() {
		return authEngine;
	}

	public void setAuthEngine(AuthEngine value) {
		this.authEngine = value;
	}

	// Like the other service getters, this creates the list on the first call and returns it live.
	// Its items are written after AuthEngine in propOrder.
	public List<AuditService> getAuditService() {
		if (auditService == null) {
			auditService = new ArrayList<AuditService>();
		}
		return auditService;
	}

	public List<RadiusService> getRadiusService() {
		if (radiusService == null) {
			radiusService = new ArrayList<RadiusService>();
		}
		return radiusService;
	}

	public List<WebService> getWebService() {
		if (webService == null) {
			webService = new ArrayList<WebService>();
		}
		return webService;
	}

	public List<RESTService> getRESTService() {
		if (restService == null) {
			restService = new ArrayList<RESTService>();
		}
		return restService;
	}

}
