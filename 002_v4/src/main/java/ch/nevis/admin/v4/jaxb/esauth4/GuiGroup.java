package ch.nevis.admin.v4.jaxb.esauth4;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.NormalizedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Graphical Element Group
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "guiElem" })
@XmlRootElement(name = "GuiGroup")
public class GuiGroup {

    // Field access: getter defaults below are not written back, so a group read without optional
    // or multiple marshals without those attributes.
    @XmlAttribute(name = "name", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String name;
    // type is collapsed, so surrounding and repeated whitespace is dropped; required is enforced
    // only by schema validation, not by these accessors.
    @XmlAttribute(name = "type", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String type;
    @XmlAttribute(name = "label")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String label;
    // multiple is a string, not a boolean; any text in the document is returned as is.
    @XmlAttribute(name = "multiple")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String multiple;
    @XmlAttribute(name = "format")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String format;
    @XmlAttribute(name = "optional")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String optional;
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
    // Unlike Gui, a group holds only GuiElem children and has no id, so a group cannot be the
    // target of an ID reference.
    @XmlElement(name = "GuiElem")
    protected List<GuiElem> guiElem;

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
        // An absent label reads as "", not "Login" as in Gui.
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
     * Gets the value of the multiple property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMultiple() {
        // An absent multiple reads as "false"; setMultiple(null) brings that default back.
        if (multiple == null) {
            return "false";
        } else {
            return multiple;
        }
    }

    /**
     * Sets the value of the multiple property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMultiple(String value) {
        this.multiple = value;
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
        // format has no default and returns null when absent.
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
        // An absent optional reads as "false"; an empty string set explicitly is returned
        // unchanged.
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
     * Gets the value of the validation property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getValidation() {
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
        // An absent renderElement reads as "true", matching GuiElem and unlike the other flags
        // here.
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
     * Gets the value of the guiElem property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the guiElem property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getGuiElem().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link GuiElem }
     * 
     * 
     */
    public List<GuiElem> getGuiElem() {
        // Created on first access; a group with no GuiElem children then holds an empty list,
        // which marshals no elements.
        if (guiElem == null) {
            guiElem = new ArrayList<GuiElem>();
        }
        return this.guiElem;
    }

}
