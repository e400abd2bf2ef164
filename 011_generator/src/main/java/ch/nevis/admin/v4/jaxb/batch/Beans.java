/*
 * JAXB root binding for the beans document. Its single list holds the top-level beans, and each
 * one is written as a bean child of beans.
 */
package ch.nevis.admin.v4.jaxb.batch;

import java.util.ArrayList;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Root element <code>beans</code>.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"importOrAliasOrBean"})
@XmlRootElement(name = "beans")
public class Beans {

    // Only Bean is mapped here, so any other object type placed in this list has no element
    // binding and cannot be marshalled.
    @XmlElements({@XmlElement(name = "bean", type = Bean.class)})
    protected java.util.List<Object> importOrAliasOrBean;

    // Never returns null; the beans are written in list order.
    public java.util.List<Object> getImportOrAliasOrBean() {
        if (importOrAliasOrBean == null) {
            importOrAliasOrBean = new ArrayList<Object>();
        }
        return this.importOrAliasOrBean;
    }
}
