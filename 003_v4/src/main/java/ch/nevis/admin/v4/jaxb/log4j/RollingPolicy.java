/*
 * JAXB model of a rolling policy element with an optional name and a required class. All child
 * kinds go into one mixed list, so nested policies, params, connection source and layout keep the
 * order in which they were read.
 */
package ch.nevis.admin.v4.jaxb.log4j;

import java.util.List;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.NormalizedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * The rolling policy of an appender; its children are kept in document order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"paramOrRollingPolicyOrTriggeringPolicy"})
@XmlRootElement(name="rollingPolicy")
public class RollingPolicy {

    @XmlAttribute(name="name")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String name;

    @XmlAttribute(name="class",required=true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String clazz;

    // Each entry's class picks its element name: a Param is written as param, a nested
    // RollingPolicy as rollingPolicy, and so on for the other three.
    @XmlElements({@XmlElement(name="param",type=Param.class),
    @XmlElement(name="rollingPolicy",type=RollingPolicy.class),
    @XmlElement(name="triggeringPolicy",type=TriggeringPolicy.class),
    @XmlElement(name="connectionSource",type=ConnectionSource.class),
    @XmlElement(name="layout",type=Layout.class)})
    protected List<Object> paramOrRollingPolicyOrTriggeringPolicy;
}
