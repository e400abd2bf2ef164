package ch.nevis.admin.v4.jaxb.navajo;

import java.util.ArrayList;
import java.util.List;

import ch.nevis.admin.v4.jaxb.web.InitParam;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Cache provider information
 * 
 * <p>Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"providerClass", "providerLib", "initParam"})
@XmlRootElement(name = "CacheProvider")
public class CacheProvider {

  // With field access JAXB binds these fields directly and skips the accessors. The propOrder
  // writes provider-class, provider-lib, then every init-param, in that order.
  @XmlElement(name = "provider-class", required = true)
  protected String providerClass;
  @XmlElement(name = "provider-lib", required = true)
  protected String providerLib;
  @XmlElement(name = "init-param")
  protected List<InitParam> initParam;

  /**
   * Gets the value of the providerClass property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getProviderClass() {
    return providerClass;
  }

  /**
   * Sets the value of the providerClass property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setProviderClass(String value) {
    this.providerClass = value;
  }

  /**
   * Gets the value of the providerLib property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getProviderLib() {
    return providerLib;
  }

  /**
   * Sets the value of the providerLib property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setProviderLib(String value) {
    this.providerLib = value;
  }

  /**
   * Gets the value of the initParam property.
   * 
   * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to
   * the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for
   * the initParam property.
   * 
   * <p>For example, to add a new item, do as follows:
   * 
   * <pre>
   * getInitParam().add(newItem);
   * </pre>
   * 
   * 
   * <p>Objects of the following type(s) are allowed in the list {@link InitParam }
   * 
   * 
   */
  public List<InitParam> getInitParam() {
    // The list is created on first call, so this never returns null. Callers add to the held list
    // itself, which is what gets marshalled.
    if (initParam == null) {
      initParam = new ArrayList<InitParam>();
    }
    return this.initParam;
  }

}
