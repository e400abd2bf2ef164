/*
 * JAXB model of the log4j appender element, bound field by field so that marshalling reads the
 * fields directly. The name and class attributes are required, and their adapter turns tabs and
 * line breaks into spaces when read. Only some members have accessors. The param getter creates
 * its list on first use, so callers add params to the list it returns.
 */
package ch.nevis.admin.v4.jaxb.log4j;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.NormalizedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * An appender. Children are written in the order of the log4j DTD, starting with the error handler.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"errorHandler", "param", "rollingPolicy", "triggeringPolicy", "connectionSource", "layout", "filter", "appenderRef"})
@XmlRootElement(name="appender")
public class Appender {

    @XmlAttribute(name="name",required=true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String name;

    // Named clazz because class is a Java keyword; the XML attribute is still class.
    @XmlAttribute(name="class",required=true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String clazz;

    protected ErrorHandler errorHandler;

    protected List<Param> param;

    protected RollingPolicy rollingPolicy;

    protected TriggeringPolicy triggeringPolicy;

    protected ConnectionSource connectionSource;

    protected Layout layout;

    protected List<Filter> filter;

    // Each list entry is written as its own appender-ref element.
    @XmlElement(name="appender-ref")
    protected List<AppenderRef> appenderRef;

    public void setName(String value) {
        this.name = value;
    }

    public String getClazz() {
        return clazz;
    }

    public void setClazz(String value) {
        this.clazz = value;
    }

    public void setErrorHandler(ErrorHandler value) {
        this.errorHandler = value;
    }

    // Never returns null. The list is created on the first call and the same live list is returned
    // after that, so additions appear in the marshalled output.
    public List<Param> getParam() {
        if (param == null) {
            param = new ArrayList<Param>();
        }
        return this.param;
    }

    public Layout getLayout() {
        return layout;
    }

    public void setLayout(Layout value) {
        this.layout = value;
    }
}
