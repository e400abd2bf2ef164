/*
 * Registers factory methods for the package's bound classes through @XmlRegistry, so a JAXBContext
 * built on this package or on this class can find every type it needs for marshalling and
 * unmarshalling. Each method simply calls the matching no-argument constructor and returns a new,
 * unshared object with its fields unset. Nothing is cached or configured, so two calls always give
 * two distinct instances. For classes such as ErrorHandler or TriggeringPolicy, the list fields of
 * a returned object are still null and are created only when their getter is first called.
 */
package ch.nevis.admin.v4.jaxb.log4j;

import jakarta.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {
    /**
     * A public no-argument constructor lets JAXB instantiate the registry itself.
     */
    public ObjectFactory() {
    }

    public Log4JProperties createLog4JProperties() {
        return new Log4JProperties();
    }

    public Log4JData createLog4JData() {
        return new Log4JData();
    }

    public Renderer createRenderer() {
        return new Renderer();
    }

    public Logger createLogger() {
        return new Logger();
    }

    public Level createLevel() {
        return new Level();
    }
    
    public AppenderRef createAppenderRef() {
        return new AppenderRef();
    }

    public RollingPolicy createRollingPolicy() {
        return new RollingPolicy();
    }

    public Param createParam() {
        return new Param();
    }

    public LoggerRef createLoggerRef() {
        return new LoggerRef();
    }

    public TriggeringPolicy createTriggeringPolicy() {
        return new TriggeringPolicy();
    }

    public Filter createFilter() {
        return new Filter();
    }

    public ConnectionSource createConnectionSource() {
        return new ConnectionSource();
    }

    public DataSource createDataSource() {
        return new DataSource();
    }

    /**
     * The returned RootRef has no state; setting it on an ErrorHandler is what makes an empty
     * root-ref element appear on marshal.
     */
    public RootRef createRootRef() {
        return new RootRef();
    }

    public Root createRoot() {
        return new Root();
    }

    public Priority createPriority() {
        return new Priority();
    }

    public LoggerFactory createLoggerFactory() {
        return new LoggerFactory();
    }

    public Log4JConfiguration createLog4JConfiguration() {
        return new Log4JConfiguration();
    }

    public Appender createAppender() {
        return new Appender();
    }

    public Plugin createPlugin() {
        return new Plugin();
    }

    public Category createCategory() {
        return new Category();
    }

    public CategoryFactory createCategoryFactory() {
        return new CategoryFactory();
    }

    public Log4JEventSet createLog4JEventSet() {
        return new Log4JEventSet();
    }

    public Log4JEvent createLog4JEvent() {
        return new Log4JEvent();
    }

    public ErrorHandler createErrorHandler() {
        return new ErrorHandler();
    }

    public Layout createLayout() {
        return new Layout();
    }
    
    public Log4JLocationInfo createLog4JLocationInfo() {
        return new Log4JLocationInfo();
    }
}
