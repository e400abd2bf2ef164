package ch.nevis.admin.v4.jaxb.esauth4;

import jakarta.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the ch.nevis.admin.v4.jaxb.esauth4 package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: ch.nevis.admin.v4.jaxb.esauth4
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link EventsData }
     * 
     */
    public EventsData createEventsData() {
        // Every factory method only calls the no-arg constructor. No attribute is set, no list is
        // created, and getter defaults are not copied into fields.
        return new EventsData();
    }

    /**
     * Create an instance of {@link CustomField }
     * 
     */
    public CustomField createCustomField() {
        return new CustomField();
    }

    /**
     * Create an instance of {@link RadiusService }
     * 
     */
    public RadiusService createRadiusService() {
        // The two lists of RadiusService stay null until their getters are first called.
        return new RadiusService();
    }

    /**
     * Create an instance of {@link RadiusInput }
     * 
     */
    public RadiusInput createRadiusInput() {
        return new RadiusInput();
    }

    /**
     * Create an instance of {@link RadiusResponse }
     * 
     */
    public RadiusResponse createRadiusResponse() {
        return new RadiusResponse();
    }

    /**
     * Create an instance of {@link LocalSessionStore }
     * 
     */
    public LocalSessionStore createLocalSessionStore() {
        // The maxSessions and reaperPeriod fields start null. Their defaults come only from the
        // getters.
        return new LocalSessionStore();
    }

    /**
     * Create an instance of {@link KeyObject }
     * 
     */
    public KeyObject createKeyObject() {
        return new KeyObject();
    }

    /**
     * Create an instance of {@link Property }
     * 
     */
    public Property createProperty() {
        return new Property();
    }

    /**
     * Create an instance of {@link WebService }
     * 
     */
    public WebService createWebService() {
        return new WebService();
    }

    /**
     * Create an instance of {@link Mapping }
     * 
     */
    public Mapping createMapping() {
        return new Mapping();
    }

    /**
     * Create an instance of {@link Method }
     * 
     */
    public Method createMethod() {
        // The required name is not filled in here. It stays null until setName is called.
        return new Method();
    }

    /**
     * Create an instance of {@link LocalOutOfContextDataStore }
     * 
     */
    public LocalOutOfContextDataStore createLocalOutOfContextDataStore() {
        // @XmlRegistry makes a package-based JAXB context find the bound classes through this
        // factory. Removing a create method can drop that class from the context.
        return new LocalOutOfContextDataStore();
    }

    /**
     * Create an instance of {@link Adapter }
     * 
     */
    public Adapter createAdapter() {
        return new Adapter();
    }

    /**
     * Create an instance of {@link ResourcePool }
     * 
     */
    public ResourcePool createResourcePool() {
        return new ResourcePool();
    }

    /**
     * Create an instance of {@link Resource }
     * 
     */
    public Resource createResource() {
        return new Resource();
    }

    /**
     * Create an instance of {@link ResultCond }
     * 
     */
    public ResultCond createResultCond() {
        return new ResultCond();
    }

    /**
     * Create an instance of {@link SessionIndexing }
     * 
     */
    public SessionIndexing createSessionIndexing() {
        return new SessionIndexing();
    }

    /**
     * Create an instance of {@link Signer }
     * 
     */
    public Signer createSigner() {
        return new Signer();
    }

    /**
     * Create an instance of {@link RadiusAttribute }
     * 
     */
    public RadiusAttribute createRadiusAttribute() {
        return new RadiusAttribute();
    }

    /**
     * Create an instance of {@link Entry }
     * 
     */
    public Entry createEntry() {
        return new Entry();
    }

    /**
     * Create an instance of {@link AuthEngine }
     * 
     */
    public AuthEngine createAuthEngine() {
        return new AuthEngine();
    }

    /**
     * Create an instance of {@link Domain }
     * 
     */
    public Domain createDomain() {
        return new Domain();
    }

    /**
     * Create an instance of {@link AuthState }
     * 
     */
    public AuthState createAuthState() {
        return new AuthState();
    }

    /**
     * Create an instance of {@link GuiGroup }
     * 
     */
    public GuiGroup createGuiGroup() {
        return new GuiGroup();
    }

    /**
     * Create an instance of {@link GuiElem }
     * 
     */
    public GuiElem createGuiElem() {
        return new GuiElem();
    }

    /**
     * Create an instance of {@link TokenSpec }
     * 
     */
    public TokenSpec createTokenSpec() {
        return new TokenSpec();
    }

    /**
     * Create an instance of {@link Field }
     * 
     */
    public Field createField() {
        return new Field();
    }

    /**
     * Create an instance of {@link PropertyRef }
     * 
     */
    public PropertyRef createPropertyRef() {
        return new PropertyRef();
    }

    /**
     * Create an instance of {@link RemoteSessionStore }
     * 
     */
    public RemoteSessionStore createRemoteSessionStore() {
        return new RemoteSessionStore();
    }

    /**
     * Create an instance of {@link RESTService }
     * 
     */
    public RESTService createRESTService() {
        return new RESTService();
    }

    /**
     * Create an instance of {@link Gui }
     * 
     */
    public Gui createGui() {
        return new Gui();
    }

    /**
     * Create an instance of {@link SessionCoordinator }
     * 
     */
    public SessionCoordinator createSessionCoordinator() {
        return new SessionCoordinator();
    }

    /**
     * Create an instance of {@link TokenAssembler }
     * 
     */
    public TokenAssembler createTokenAssembler() {
        return new TokenAssembler();
    }

    /**
     * Create an instance of {@link KeyStore }
     * 
     */
    public KeyStore createKeyStore() {
        return new KeyStore();
    }

    /**
     * Create an instance of {@link AuditService }
     * 
     */
    public AuditService createAuditService() {
        return new AuditService();
    }

    /**
     * Create an instance of {@link Selector }
     * 
     */
    public Selector createSelector() {
        return new Selector();
    }

    /**
     * Create an instance of {@link RemoteOutOfContextDataStore }
     * 
     */
    public RemoteOutOfContextDataStore createRemoteOutOfContextDataStore() {
        // All optional fields start null. getProvider, the connection getters and getReaperPeriod
        // supply their own defaults.
        return new RemoteOutOfContextDataStore();
    }

    /**
     * Create an instance of {@link Response }
     * 
     */
    public Response createResponse() {
        return new Response();
    }

    /**
     * Create an instance of {@link Arg }
     * 
     */
    public Arg createArg() {
        return new Arg();
    }

    /**
     * Create an instance of {@link EsauthServer }
     * 
     */
    public EsauthServer createEsauthServer() {
        // The no-arg constructor is also what JAXB uses during unmarshalling. Adding constructor
        // logic affects both paths.
        return new EsauthServer();
    }

}
