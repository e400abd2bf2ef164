package ch.nevis.admin.v4.jaxb.navajo;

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
 * Identifies a client
 * 
 * <p>Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "ClientIdentification")
public class ClientIdentification {

  /**
   * Collapsed values are trimmed and each inner run of whitespace becomes one space, so " a  b "
   * binds as "a b".
   */
  @XmlAttribute(name = "type")
  @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
  protected String type;
  @XmlAttribute(name = "consumedHeader")
  @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
  protected String consumedHeader;
  @XmlAttribute(name = "action")
  @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
  protected String action;
  /**
   * As the XML ID, this value has to be unique across the whole document for references to it to
   * resolve.
   */
  @XmlAttribute(name = "id")
  @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
  @XmlID
  protected String id;

  /**
   * Gets the value of the type property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getType() {
    // The default applies on read only and the field stays null. Marshalling with field access
    // therefore writes no type attribute, and setType(null) brings "combined" back.
    if (type == null) {
      return "combined";
    } else {
      return type;
    }
  }

  /**
   * Sets the value of the type property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setType(String value) {
    this.type = value;
  }

  /**
   * Gets the value of the consumedHeader property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getConsumedHeader() {
    return consumedHeader;
  }

  /**
   * Sets the value of the consumedHeader property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setConsumedHeader(String value) {
    this.consumedHeader = value;
  }

  /**
   * Gets the value of the action property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getAction() {
    // An absent action reads as an empty string, never null.
    if (action == null) {
      return "";
    } else {
      return action;
    }
  }

  /**
   * Sets the value of the action property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setAction(String value) {
    this.action = value;
  }

  /**
   * Gets the value of the id property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getId() {
    return id;
  }

  /**
   * Sets the value of the id property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setId(String value) {
    this.id = value;
  }

}
