/**
 * Spring beans XML of the batch configuration; every element is qualified with the beans namespace.
 */
@XmlSchema(namespace = "http://www.springframework.org/schema/beans", elementFormDefault = XmlNsForm.QUALIFIED)
package ch.nevis.admin.v4.jaxb.batch;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
