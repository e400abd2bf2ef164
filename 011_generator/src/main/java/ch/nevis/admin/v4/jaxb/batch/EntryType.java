package ch.nevis.admin.v4.jaxb.batch;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Complex type <code>entryType</code> of a map <code>entry</code>, with key and value as attributes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "entryType")
public class EntryType {

    @XmlAttribute(name = "key")
    protected String key;

    @XmlAttribute(name = "value")
    protected String value;

    public void setKey(String value) {
        this.key = value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
