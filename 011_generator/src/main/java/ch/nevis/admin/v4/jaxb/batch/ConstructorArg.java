/*
 * JAXB binding for a constructor-arg element that wraps one nested map, which passes key/value
 * entries to the enclosing bean.
 */
package ch.nevis.admin.v4.jaxb.batch;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Element <code>constructor-arg</code> holding a nested <code>map</code>.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"map"})
@XmlRootElement(name = "constructor-arg")
public class ConstructorArg {

    // Stays null until setMap is called; JAXB then omits the map element.
    protected Map map;

    public void setMap(Map value) {
        this.map = value;
    }
}
