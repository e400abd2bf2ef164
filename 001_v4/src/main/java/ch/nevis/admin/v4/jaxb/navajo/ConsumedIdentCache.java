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
 * Consumed identifier cache configuration
 * 
 * <p>Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "ConsumedIdentCache")
public class ConsumedIdentCache {

  /**
   * All limits are kept as normalized text. Nothing here parses or range-checks them, so a value
   * like "abc" is passed on as is.
   */
  @XmlAttribute(name = "maxEntries")
  @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
  protected String maxEntries;
  @XmlAttribute(name = "maxInactiveInterval")
  @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
  protected String maxInactiveInterval;
  @XmlAttribute(name = "maxLifetime")
  @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
  protected String maxLifetime;
  @XmlAttribute(name = "maxHeaderSize")
  @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
  protected String maxHeaderSize;
  /**
   * Renegotiation has no default and reads as null when absent, unlike the four limits above.
   */
  @XmlAttribute(name = "renegotiation")
  @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
  protected String renegotiation;
  /**
   * Used as the XML ID. It is collapsed before binding and must be unique in the document.
   */
  @XmlAttribute(name = "id")
  @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
  @XmlID
  protected String id;

  /**
   * Gets the value of the maxEntries property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getMaxEntries() {
    // The default applies on read only and the field stays null. Marshalling therefore leaves
    // maxEntries out, and setMaxEntries(null) brings "4000" back.
    if (maxEntries == null) {
      return "4000";
    } else {
      return maxEntries;
    }
  }

  /**
   * Sets the value of the maxEntries property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setMaxEntries(String value) {
    this.maxEntries = value;
  }

  /**
   * Gets the value of the maxInactiveInterval property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getMaxInactiveInterval() {
    // With both defaults in force, the lifetime of 1800 is six times the inactive interval of 300.
    if (maxInactiveInterval == null) {
      return "300";
    } else {
      return maxInactiveInterval;
    }
  }

  /**
   * Sets the value of the maxInactiveInterval property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setMaxInactiveInterval(String value) {
    this.maxInactiveInterval = value;
  }

  /**
   * Gets the value of the maxLifetime property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getMaxLifetime() {
    if (maxLifetime == null) {
      return "1800";
    } else {
      return maxLifetime;
    }
  }

  /**
   * Sets the value of the maxLifetime property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setMaxLifetime(String value) {
    this.maxLifetime = value;
  }

  /**
   * Gets the value of the maxHeaderSize property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getMaxHeaderSize() {
    // Only a missing attribute triggers the default. maxHeaderSize="" is not null and comes back
    // as an empty string, not "1024".
    if (maxHeaderSize == null) {
      return "1024";
    } else {
      return maxHeaderSize;
    }
  }

  /**
   * Sets the value of the maxHeaderSize property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setMaxHeaderSize(String value) {
    this.maxHeaderSize = value;
  }

  /**
   * Gets the value of the renegotiation property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getRenegotiation() {
    return renegotiation;
  }

  /**
   * Sets the value of the renegotiation property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setRenegotiation(String value) {
    this.renegotiation = value;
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
