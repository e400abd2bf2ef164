package ch.nevis.admin.v4.jaxb.batch;

import java.util.ArrayList;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlMixed;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Element <code>prop</code>: the key is an attribute, the value is the mixed text content.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"content"})
@XmlRootElement(name = "prop")
public class Prop {

    @XmlMixed
    protected java.util.List<String> content;

    @XmlAttribute(name = "key", required = true)
    protected String key;

    // Never returns null; the strings are written one after the other as text.
    public java.util.List<String> getContent() {
        if (content == null) {
            content = new ArrayList<String>();
        }
        return this.content;
    }

    public void setKey(String value) {
        this.key = value;
    }
}
