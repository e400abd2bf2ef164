/*
 * Maps an errorHandler element to a class attribute and a fixed child order of params, an optional
 * root-ref, any number of logger-ref elements and an optional appender-ref. On marshal, propOrder
 * keeps that order whatever order the fields were set in. The two lists are created on first
 * getter call, while the two single references stay null unless set or unmarshalled.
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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"param", "rootRef", "loggerRef", "appenderRef"})
@XmlRootElement(name="errorHandler")
public class ErrorHandler {

    @XmlAttribute(name="class",required=true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String clazz;
    protected List<Param> param;
    // RootRef carries no data, so whether this is null or set is the only thing it records.
    @XmlElement(name="root-ref")
    protected RootRef rootRef;
    @XmlElement(name="logger-ref")
    protected List<LoggerRef> loggerRef;
    @XmlElement(name="appender-ref")
    protected AppenderRef appenderRef;

    public String getClazz() {
        return clazz;
    }

    public void setClazz(String value) {
        this.clazz = value;
    }

    public List<Param> getParam() {
        if (param == null) {
            param = new ArrayList<Param>();
        }
        return this.param;
    }

    public RootRef getRootRef() {
        return rootRef;
    }

    public void setRootRef(RootRef value) {
        this.rootRef = value;
    }

    // Creates the list on first use and returns it live.
    public List<LoggerRef> getLoggerRef() {
        if (loggerRef == null) {
            loggerRef = new ArrayList<LoggerRef>();
        }
        return this.loggerRef;
    }

    public AppenderRef getAppenderRef() {
        return appenderRef;
    }

    public void setAppenderRef(AppenderRef value) {
        this.appenderRef = value;
    }
}
