/*
 * Maps a triggeringPolicy element to an optional name attribute, a class attribute and param and
 * filter children mixed in any order. Both kinds share one list, so their relative order survives
 * an unmarshal and marshal round trip.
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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"paramOrFilter"})
@XmlRootElement(name="triggeringPolicy")
public class TriggeringPolicy {

    // Not required, so a missing attribute leaves name null; tabs and line breaks are normalized
    // like clazz.
    @XmlAttribute(name="name")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String name;

    @XmlAttribute(name="class",required=true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String clazz;

    // On unmarshal, each item becomes a Param or a Filter by its tag, and on marshal the item's
    // class picks the tag; for example, param, filter, param becomes [Param, Filter, Param], so
    // readers test each item with instanceof.
    @XmlElements({@XmlElement(name="param",type=Param.class),
    @XmlElement(name="filter",type=Filter.class)})
    protected List<Object> paramOrFilter;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }
    public String getClazz() {
        return clazz;
    }

    public void setClazz(String value) {
        this.clazz = value;
    }

    // Creates the list on first call and returns it live.
    public List<Object> getParamOrFilter() {
        if (paramOrFilter == null) {
            paramOrFilter = new ArrayList<Object>();
        }
        return this.paramOrFilter;
    }
}
