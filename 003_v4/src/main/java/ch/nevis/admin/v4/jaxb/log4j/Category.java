/*
 * JAXB model of a log4j category element, bound by field, with whitespace-normalising adapters on
 * its attributes. Only the name can be set and only the priority or level list can be read, so
 * callers fill a category through these two members.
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
 * A named category with its priority or level and the appenders it writes to.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"param", "priorityOrLevel", "appenderRef"})
@XmlRootElement(name="category")
public class Category {

    @XmlAttribute(name="class")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String clazz;

    @XmlAttribute(name="name",required=true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String name;

    @XmlAttribute(name="additivity")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String additivity;

    protected List<Param> param;

    // One mixed list: each entry is written as priority or level, depending on whether it is a
    // Priority or a Level object.
    @XmlElements({@XmlElement(name="priority",type=Priority.class),
    @XmlElement(name="level",type=Level.class)})
    protected List<Object> priorityOrLevel;

    @XmlElement(name="appender-ref")
    protected List<AppenderRef> appenderRef;

    public void setName(String value) {
        this.name = value;
    }

    // Creates the list lazily so it is never null; callers add Priority or Level instances to it.
    public List<Object> getPriorityOrLevel() {
        if (priorityOrLevel == null) {
            priorityOrLevel = new ArrayList<Object>();
        }
        return this.priorityOrLevel;
    }
}
