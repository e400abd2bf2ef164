/*
 * JAXB model of the log4j root logger, with lazily created lists for its priority or level entries
 * and its appender references; params have no accessor.
 */
package ch.nevis.admin.v4.jaxb.log4j;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * The root logger. Children are written in the order param, priority or level, appender-ref.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"param", "priorityOrLevel", "appenderRef"})
@XmlRootElement(name="root")
public class Root {

    protected List<Param> param;

    // Mixed list: a Priority entry is written as priority, a Level entry as level.
    @XmlElements({@XmlElement(name="priority",type=Priority.class),
    @XmlElement(name="level",type=Level.class)})
    protected List<Object> priorityOrLevel;

    @XmlElement(name="appender-ref")
    protected List<AppenderRef> appenderRef;

    public List<Object> getPriorityOrLevel() {
        if (priorityOrLevel == null) {
            priorityOrLevel = new ArrayList<Object>();
        }
        return this.priorityOrLevel;
    }

    // Never null; adding AppenderRef entries to the returned list attaches appenders to the root
    // logger.
    public List<AppenderRef> getAppenderRef() {
        if (appenderRef == null) {
            appenderRef = new ArrayList<AppenderRef>();
        }
        return this.appenderRef;
    }
}
