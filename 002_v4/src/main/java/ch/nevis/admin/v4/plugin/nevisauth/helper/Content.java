/*
 * JAXB root element "Content" that binds an optional Domain and repeated AuthState and RESTService
 * elements, written in that order. Binding goes straight to the fields. Callers read the domain
 * as-is. The two list getters create an empty list on first use, so callers always get a non-null
 * list whose additions are stored in the bound field.
 */
package ch.nevis.admin.v4.plugin.nevisauth.helper;

import ch.nevis.admin.v4.jaxb.esauth4.AuthState;
import ch.nevis.admin.v4.jaxb.esauth4.Domain;
import ch.nevis.admin.v4.jaxb.esauth4.RESTService;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Represents the content of a Java Auth exported file.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"domain", "authState", "restService"})
@XmlRootElement(name = "Content")
public class Content {

    /*
     * @XMLElement Domain domain
     */
    @XmlElement(name = "Domain", required = false)
    protected Domain domain;

    /*
     * @XMLElement AuthState auth-states
     */
    @XmlElement(name = "AuthState", required = false)
    protected List<AuthState> authState;

    /*
     * @XMLElement RESTService rest-service
     */
    @XmlElement(name = "RESTService", required = false)
    protected List<RESTService> restService;

    // Returns null when no Domain element was present; unlike the lists, it is never created on
    // demand.
    public Domain getDomain() {
        return this.domain;
    }

    public List<AuthState> getAuthStates() {
        // An absent element leaves the field null after unmarshalling; creating the list here
        // gives callers a live list to add to.
        if (this.authState == null) {
            this.authState = new ArrayList<AuthState>();
        }
        return this.authState;
    }

    public List<RESTService> getRESTServices() {
        if (this.restService == null) {
            this.restService = new ArrayList<RESTService>();
        }
        return this.restService;
    }
}
