/*
 * JAXB model of the log4j.xml root element, bound through its fields. Callers set the namespace
 * declaration and the debug flag, add appenders and categories or loggers through the lazily
 * created lists, and set the root logger. JAXB then writes the children in propOrder: renderers,
 * appenders, plugins, categories and loggers, root, then factories.
 */
package ch.nevis.admin.v4.jaxb.log4j;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.NormalizedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * The root of log4j.xml. The element keeps its prefixed name, the prefix is declared by the xmlns:log4j attribute.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"renderer", "appender", "plugin", "categoryOrLogger", "root", "categoryFactoryOrLoggerFactory"})
@XmlRootElement(name="log4j:configuration")
public class Log4JConfiguration {

    // Written as an ordinary attribute named xmlns:log4j, with no adapter. It must be set so that
    // the log4j prefix in the element name has a declaration.
    @XmlAttribute(name="xmlns:log4j")
    protected String xmlnsLog4J;

    @XmlAttribute(name="threshold")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String threshold;

    @XmlAttribute(name="debug")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String debug;

    @XmlAttribute(name="reset")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String reset;

    protected List<Renderer> renderer;

    protected List<Appender> appender;

    protected List<Plugin> plugin;

    // Categories and loggers share one list so that their relative order is kept; each entry's
    // class picks its element name.
    @XmlElements({@XmlElement(name="category",type=Category.class),
    @XmlElement(name="logger",type=Logger.class)})
    protected List<Object> categoryOrLogger;

    protected Root root;

    @XmlElements({@XmlElement(name="categoryFactory",type=CategoryFactory.class),
    @XmlElement(name="loggerFactory",type=LoggerFactory.class)})
    protected List<Object> categoryFactoryOrLoggerFactory;

    public void setXmlnsLog4J(String value) {
        this.xmlnsLog4J = value;
    }

    public void setDebug(String value) {
        this.debug = value;
    }

    // Created on the first call; the returned list is the field itself, so additions are
    // marshalled.
    public List<Appender> getAppender() {
        if (appender == null) {
            appender = new ArrayList<Appender>();
        }
        return this.appender;
    }

    public List<Object> getCategoryOrLogger() {
        if (categoryOrLogger == null) {
            categoryOrLogger = new ArrayList<Object>();
        }
        return this.categoryOrLogger;
    }

    public void setRoot(Root value) {
        this.root = value;
    }
}
