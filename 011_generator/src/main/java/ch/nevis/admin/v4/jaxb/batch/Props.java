/*
 * JAXB binding for a props element whose prop children each carry a key and a text value, written
 * in list order.
 */
package ch.nevis.admin.v4.jaxb.batch;

import java.util.ArrayList;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Element <code>props</code>: a list of key/value <code>prop</code> elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"prop"})
@XmlRootElement(name = "props")
public class Props {

    // Created lazily by getProp, so entries are added through that getter.
    protected java.util.List<Prop> prop;

    // Never returns null.
    public java.util.List<Prop> getProp() {
        if (prop == null) {
            prop = new ArrayList<Prop>();
        }
        return this.prop;
    }
}
