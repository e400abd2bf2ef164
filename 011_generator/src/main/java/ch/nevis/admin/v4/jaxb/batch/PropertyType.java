package ch.nevis.admin.v4.jaxb.batch;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Complex type <code>propertyType</code> of the <code>property</code> element. A property holds a
 * value or ref attribute, or one nested bean, ref, list or props element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "propertyType", propOrder = {"bean", "ref", "list", "props"})
public class PropertyType {

    protected Bean bean;
    protected Ref ref;
    protected List list;
    protected Props props;

    @XmlAttribute(name = "name", required = true)
    protected String name;

    // Renamed from "ref"/"value", which the nested elements already use.
    @XmlAttribute(name = "ref")
    protected String refAttribute;

    @XmlAttribute(name = "value")
    protected String valueAttribute;

    public void setBean(Bean value) {
        this.bean = value;
    }

    public void setRef(Ref value) {
        this.ref = value;
    }

    public void setList(List value) {
        this.list = value;
    }

    public void setProps(Props value) {
        this.props = value;
    }

    public void setName(String value) {
        this.name = value;
    }

    public void setRefAttribute(String value) {
        this.refAttribute = value;
    }

    public void setValueAttribute(String value) {
        this.valueAttribute = value;
    }
}
