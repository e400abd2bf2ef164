package ch.nevis.admin.v4.jaxb.batch;

import java.util.ArrayList;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Element <code>list</code>. The class name hides java.util.List, so the JDK type is spelled in full here.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"beanOrRefOrIdref"})
@XmlRootElement(name = "list")
public class List {

    @XmlElements({@XmlElement(name = "bean", type = Bean.class),
    @XmlElement(name = "ref", type = Ref.class)})
    protected java.util.List<Object> beanOrRefOrIdref;

    // Never returns null. Only Bean or Ref objects in this list can be marshalled.
    public java.util.List<Object> getBeanOrRefOrIdref() {
        if (beanOrRefOrIdref == null) {
            beanOrRefOrIdref = new ArrayList<Object>();
        }
        return this.beanOrRefOrIdref;
    }
}
