package ch.nevis.admin.v4.jaxb.navajo;

import jakarta.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface
 * generated in the ch.nevis.admin.v4.jaxb.navajo package.
 * <p>An ObjectFactory allows you to programatically
 * construct new instances of the Java representation
 * for XML content. The Java representation of XML
 * content can consist of schema derived interfaces
 * and classes representing the binding of schema
 * type definitions, element declarations and model
 * groups.  Factory methods for each of these are
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {
    
    /**
     * Default constructor for ObjectFactory
     */
    public ObjectFactory() {
    }

    /**
     * Create a new Context object
     * 
     * @return
     *     the new Context object
     */
    public Context createContext() {
        // @XmlRegistry lets a JAXBContext built from this package find each class through these
        // create methods. A class with no method here, and no reference from a listed class, is
        // unknown to such a context.
        return new Context();
    }

    /**
     * Create a new Connector object
     * 
     * @return
     *     the new Connector object
     */
    public Connector createConnector() {
        return new Connector();
    }

    /**
     * Create a new SSL object
     * 
     * @return
     *     the new SSL object
     */
    public SSL createSSL() {
        // Each method returns a new instance with all fields null. The getters that carry defaults
        // report those defaults until a value is set.
        return new SSL();
    }

    /**
     * Create a new H2 object
     * 
     * @return
     *     the new H2 object
     */
    public H2 createH2() {
        return new H2();
    }

    /**
     * Create a new Server object
     * 
     * @return
     *     the new Server object
     */
    public Server createServer() {
        return new Server();
    }

    /**
     * Create a new Service object
     * 
     * @return
     *     the new Service object
     */
    public Service createService() {
        return new Service();
    }

    /**
     * Create a new Core object
     * 
     * @return
     *     the new Core object
     */
    public Core createCore() {
        return new Core();
    }

    /**
     * Create a new Timer object
     * 
     * @return
     *     the new Timer object
     */
    public Timer createTimer() {
        return new Timer();
    }

    /**
     * Create a new NevisProxy object
     * 
     * @return
     *     the new NevisProxy object
     */
    public NevisProxy createNevisProxy() {
        return new NevisProxy();
    }

    /**
     * Create a new OpenTelemetry object
     * 
     * @return
     *     the new OpenTelemetry object
     */
    public OpenTelemetry createOpenTelemetry() {
        return new OpenTelemetry();
    }

    /**
     * Create a new Engine object
     * 
     * @return
     *     the new Engine object
     */
    public Engine createEngine() {
        return new Engine();
    }

    /**
     * Create a new Trace object
     * 
     * @return
     *     the new Trace object
     */
    public Trace createTrace() {
        return new Trace();
    }

    /**
     * Create a new Metrics object
     * 
     * @return
     *     the new Metrics object
     */
    public Metrics createMetrics() {
        return new Metrics();
    }

    /**
     * Create a new Host object
     * 
     * @return
     *     the new Host object
     */
    public Host createHost() {
        return new Host();
    }

    /**
     * Create a new Navajo object
     * 
     * @return
     *     the new Navajo object
     */
    public Navajo createNavajo() {
        // Navajo, like every other class shown here, has its own @XmlRootElement, so any of them
        // can be the root element of an unmarshalled document.
        return new Navajo();
    }

    /**
     * Create a new Location object
     * 
     * @return
     *     the new Location object
     */
    public Location createLocation() {
        // Adding a class to the package without a matching create method here leaves it out of a
        // package-based context.
        return new Location();
    }

}
