/*
 * Static helpers that build the JAXB objects of a Spring beans document. Each property helper
 * creates a named PropertyType and fills one kind of value: a plain value, an inline bean, a ref
 * attribute, a nested ref, a list or props. It then wraps the result through the ObjectFactory as
 * a property element that can be added to a bean's mixed meta, constructor-arg and property list.
 * jobDataMap builds on propertyBean.
 */
package ch.nevis.admin.v4.plugin.nevisidm.generator.beans;

import ch.nevis.admin.v4.jaxb.batch.Bean;
import ch.nevis.admin.v4.jaxb.batch.ConstructorArg;
import ch.nevis.admin.v4.jaxb.batch.EntryType;
import ch.nevis.admin.v4.jaxb.batch.List;
import ch.nevis.admin.v4.jaxb.batch.ObjectFactory;
import ch.nevis.admin.v4.jaxb.batch.Prop;
import ch.nevis.admin.v4.jaxb.batch.PropertyType;
import ch.nevis.admin.v4.jaxb.batch.Props;
import ch.nevis.admin.v4.jaxb.batch.Ref;

import jakarta.xml.bind.JAXBElement;

import java.util.Map;

/**
 * Factory for objects used in generation of bean configuration
 */
public final class BeansFactory
{
	/**
	 * One shared ObjectFactory, used only to wrap PropertyType objects as property elements.
	 */
	private static final ObjectFactory OBJECT_FACTORY = new ObjectFactory();

	private BeansFactory(){}

	static PropertyType createPropertyType(String name)
	{
		PropertyType property = new PropertyType();
		property.setName(name);
		return property;
	}//createPropertyType

	static Ref refBean(String bean)
	{
		Ref ref = new Ref();
		ref.setBean(bean);
		return ref;
	}//refBean

	/**
	 * Builds a Quartz property entry with the key as an attribute and the value as the element's
	 * text content.
	 */
	static Prop prop(String key, String value)
	{
		Prop prop = new Prop();
		prop.setKey(key);
		prop.getContent().add(value);
		return prop;
	}//prop

	public static JAXBElement<PropertyType> propertyValue(String name, String value)
	{
		PropertyType propertyType = createPropertyType(name);
		propertyType.setValueAttribute(value);
		return OBJECT_FACTORY.createProperty(propertyType);
	}//propertyValue

	public static JAXBElement<PropertyType> propertyBean(String name, Bean bean)
	{
		PropertyType propertyType = createPropertyType(name);
		propertyType.setBean(bean);
		return OBJECT_FACTORY.createProperty(propertyType);
	}//propertyBean

	/**
	 * Sets the reference as an attribute, whereas the overload below nests a Ref element.
	 */
	public static JAXBElement<PropertyType> propertyRef(String name, String ref)
	{
		PropertyType propertyType = createPropertyType(name);
		propertyType.setRefAttribute(ref);
		return OBJECT_FACTORY.createProperty(propertyType);
	}//propertyRef

	static JAXBElement<PropertyType> propertyRef(String name, Ref ref)
	{
		PropertyType propertyType = createPropertyType(name);
		propertyType.setRef(ref);
		return OBJECT_FACTORY.createProperty(propertyType);
	}//propertyRef

	static JAXBElement<PropertyType> propertyList(String name, List list)
	{
		PropertyType propertyType = createPropertyType(name);
		propertyType.setList(list);
		return OBJECT_FACTORY.createProperty(propertyType);
	}//propertyList

	static JAXBElement<PropertyType> propertyProps(String name, Props props)
	{
		PropertyType propertyType = createPropertyType(name);
		propertyType.setProps(props);
		return OBJECT_FACTORY.createProperty(propertyType);
	}//propertyProps

	/**
	 * Wraps the given entries in an inline org.quartz.JobDataMap bean passed a map constructor
	 * argument. For example, {"a":"1"} yields a jobDataMap property holding a bean whose map has
	 * one entry with key a and value 1. Entries follow the map's iteration order, and an empty map
	 * gives an empty map element.
	 */
	public static JAXBElement<PropertyType> jobDataMap(Map<String, String> entries)
	{
		Bean bean = new Bean();
		bean.setClazz("org.quartz.JobDataMap");

		ConstructorArg constructor = new ConstructorArg();

		ch.nevis.admin.v4.jaxb.batch.Map map = new ch.nevis.admin.v4.jaxb.batch.Map();
		for (Map.Entry<String, String> entry : entries.entrySet())
		{
			EntryType entryType = new EntryType();
			entryType.setKey(entry.getKey());
			entryType.setValue(entry.getValue());

			map.getEntry().add(entryType);
		}//for

		constructor.setMap(map);

		bean.getMetaOrConstructorArgOrProperty().add(constructor);
		return propertyBean("jobDataMap", bean);
	}//jobDataMap
}//class
