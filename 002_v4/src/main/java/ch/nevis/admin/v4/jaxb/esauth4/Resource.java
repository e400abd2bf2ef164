/*
 * Binds the esauth4 Resource element with no attributes or children, so writing one gives an empty
 * element.
 */
package ch.nevis.admin.v4.jaxb.esauth4;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "Resource")
public class Resource {

}
