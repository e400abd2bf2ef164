/*
 * Maps a filter element to a required class attribute, normalized on unmarshal, and an ordered
 * list of param children; the same class also serves as an item type of TriggeringPolicy's mixed
 * list.
 */
package ch.nevis.admin.v4.jaxb.log4j;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.NormalizedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"param"})
@XmlRootElement(name="filter")
public class Filter {

    @XmlAttribute(name="class",required=true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String clazz;

    // Null until getParam or unmarshalling creates it.
    protected List<Param> param;

    public String getClazz() {
        return clazz;
    }

    public void setClazz(String value) {
        this.clazz = value;
    }

    // Returns the live list, creating it on first call, because JAXB-bound lists here have no
    // setter.
    public List<Param> getParam() {
        if (param == null) {
            param = new ArrayList<Param>();
        }
        return this.param;
    }
}
