/*
 * Maps the OpenTelemetry XML element to a JAXB object with an optional Trace child and an optional
 * Metrics child, which JAXB reads and writes directly through the fields. The getters return null
 * for an absent child, and propOrder writes Trace before Metrics.
 */
package ch.nevis.admin.v4.jaxb.navajo;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "trace",
    "metrics"
})
@XmlRootElement(name = "OpenTelemetry")
public class OpenTelemetry {

    @XmlElement(name = "Trace")
    protected Trace trace;
    @XmlElement(name = "Metrics")
    protected Metrics metrics;

    public Trace getTrace() {
        return trace;
    }

    public void setTrace(Trace value) {
        this.trace = value;
    }

    public Metrics getMetrics() {
        return metrics;
    }

    public void setMetrics(Metrics value) {
        this.metrics = value;
    }

}
