/*
 * Maps a connectionSource element to a class attribute, an optional single dataSource child and a
 * list of param children; on marshal, propOrder writes dataSource before every param.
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
@XmlType(name = "", propOrder = {
    "dataSource",
    "param"
})
@XmlRootElement(name="connectionSource")
public class ConnectionSource {

    @XmlAttribute(name="class",required=true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String clazz;

    // Left null when the element has no dataSource child, and unlike param it is never created on
    // demand, so callers must check for null.
    protected DataSource dataSource;

    protected List<Param> param;

    public String getClazz() {
        return clazz;
    }
    public void setClazz(String value) {
        this.clazz = value;
    }
    public DataSource getDataSource() {
        return dataSource;
    }
    public void setDataSource(DataSource value) {
        this.dataSource = value;
    }
    // Returns the live list, creating it on the first call; entries added to it are what
    // marshalling writes out.
    public List<Param> getParam() {
        if (param == null) {
            param = new ArrayList<Param>();
        }
        return this.param;
    }
}
