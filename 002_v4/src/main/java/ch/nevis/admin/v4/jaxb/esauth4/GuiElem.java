package ch.nevis.admin.v4.jaxb.esauth4;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlID;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.NormalizedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Graphical Element
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "GuiElem")
public class GuiElem {

    /**
     * All fields use field access, so every default supplied by a getter below exists only on
     * read; an attribute that was absent stays absent when the object is marshalled again.
     */
    @XmlAttribute(name = "name", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String name;
    /**
     * type is collapsed, so " text " is stored and written as "text"; as with name, required is
     * not checked while unmarshalling without a schema.
     */
    @XmlAttribute(name = "type", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String type;
    @XmlAttribute(name = "label")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String label;
    @XmlAttribute(name = "value")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String value;
    /**
     * The Java field is clazz because class is a reserved word; the XML attribute keeps the name
     * class.
     */
    @XmlAttribute(name = "class")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String clazz;
    @XmlAttribute(name = "icon")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String icon;
    @XmlAttribute(name = "iconClass")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String iconClass;
    /**
     * Flags such as checked, selected, optional, escapeXSS, validationFailed and renderElement are
     * strings; whatever text the document holds, not only "true" or "false", is returned
     * unchanged.
     */
    @XmlAttribute(name = "checked")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String checked;
    @XmlAttribute(name = "selected")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String selected;
    /**
     * length is a string; callers that need a number must parse it and handle text that is not
     * one.
     */
    @XmlAttribute(name = "length")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String length;
    @XmlAttribute(name = "format")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String format;
    @XmlAttribute(name = "optional")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String optional;
    @XmlAttribute(name = "escapeXSS")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String escapeXSS;
    @XmlAttribute(name = "validation")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String validation;
    @XmlAttribute(name = "validationMessage")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String validationMessage;
    @XmlAttribute(name = "validationFailed")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String validationFailed;
    @XmlAttribute(name = "renderElement")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String renderElement;
    /**
     * Must be unique among XmlID values in the document; the value is collapsed on read, so " x "
     * and "x" are the same ID.
     */
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    protected String id;

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setType(String value) {
        this.type = value;
    }

    /**
     * Gets the value of the label property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLabel() {
        // Absent label, value, class, icon and iconClass all read as an empty string, so callers
        // cannot tell an absent attribute from an empty one through these getters.
        if (label == null) {
            return "";
        } else {
            return label;
        }
    }

    /**
     * Sets the value of the label property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLabel(String value) {
        this.label = value;
    }

    /**
     * Gets the value of the value property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getValue() {
        // Same empty-string default as getLabel(); only the raw field shows whether value was
        // present.
        if(value == null) {
        	return "";
        }else {
        	return value;
        }
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Gets the value of the clazz property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getClazz() {
        if (clazz == null) {
            return "";
        } else {
            return clazz;
        }
    }

    /**
     * Sets the value of the clazz property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setClazz(String value) {
        this.clazz = value;
    }

    /**
     * Gets the value of the icon property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIcon() {
        if (icon == null) {
            return "";
        } else {
            return icon;
        }
    }

    /**
     * Sets the value of the icon property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIcon(String value) {
        this.icon = value;
    }

    /**
     * Gets the value of the iconClass property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIconClass() {
        if (iconClass == null) {
            return "";
        } else {
            return iconClass;
        }
    }

    /**
     * Sets the value of the iconClass property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIconClass(String value) {
        this.iconClass = value;
    }

    /**
     * Gets the value of the checked property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getChecked() {
        // An absent checked reads as "false"; setChecked(null) restores that default, while an
        // empty string is returned as is.
        if (checked == null) {
            return "false";
        } else {
            return checked;
        }
    }

    /**
     * Sets the value of the checked property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setChecked(String value) {
        this.checked = value;
    }

    /**
     * Gets the value of the selected property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSelected() {
        if (selected == null) {
            return "false";
        } else {
            return selected;
        }
    }

    /**
     * Sets the value of the selected property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSelected(String value) {
        this.selected = value;
    }

    /**
     * Gets the value of the length property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLength() {
        // An absent length reads as the text "255"; nothing here checks that a set value is
        // numeric.
        if (length == null) {
            return "255";
        } else {
            return length;
        }
    }

    /**
     * Sets the value of the length property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLength(String value) {
        this.length = value;
    }

    /**
     * Gets the value of the format property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFormat() {
        // Unlike label, format has no default and returns null when absent.
        return format;
    }

    /**
     * Sets the value of the format property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFormat(String value) {
        this.format = value;
    }

    /**
     * Gets the value of the optional property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOptional() {
        if (optional == null) {
            return "false";
        } else {
            return optional;
        }
    }

    /**
     * Sets the value of the optional property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOptional(String value) {
        this.optional = value;
    }

    /**
     * Gets the value of the escapeXSS property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEscapeXSS() {
        if (escapeXSS == null) {
            return "false";
        } else {
            return escapeXSS;
        }
    }

    /**
     * Sets the value of the escapeXSS property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEscapeXSS(String value) {
        this.escapeXSS = value;
    }

    /**
     * Gets the value of the validation property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getValidation() {
        // validation and validationMessage have no defaults and return null when absent.
        return validation;
    }

    /**
     * Sets the value of the validation property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setValidation(String value) {
        this.validation = value;
    }

    /**
     * Gets the value of the validationMessage property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getValidationMessage() {
        return validationMessage;
    }

    /**
     * Sets the value of the validationMessage property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setValidationMessage(String value) {
        this.validationMessage = value;
    }

    /**
     * Gets the value of the validationFailed property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getValidationFailed() {
        // An absent validationFailed reads as "false".
        if (validationFailed == null) {
            return "false";
        } else {
            return validationFailed;
        }
    }

    /**
     * Sets the value of the validationFailed property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setValidationFailed(String value) {
        this.validationFailed = value;
    }

    /**
     * Gets the value of the renderElement property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRenderElement() {
        // renderElement is the only flag here whose default is "true", so leaving it out does not
        // behave like leaving out the other flags, which read as "false".
        if (renderElement == null) {
            return "true";
        } else {
            return renderElement;
        }
    }

    /**
     * Sets the value of the renderElement property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRenderElement(String value) {
        this.renderElement = value;
    }

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setId(String value) {
        this.id = value;
    }

}
