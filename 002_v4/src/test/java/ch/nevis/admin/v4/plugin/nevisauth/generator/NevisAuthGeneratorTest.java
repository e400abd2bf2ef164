/*
 * Runs the auth generator for one pattern and checks esauth4.xml, the other instance files, the
 * Kubernetes output and the issues raised. generate fetches the generator from the current
 * generation context and initialises it as instance "auth" on localhost port 8991. It then applies
 * the test's configuration. The overload that takes a runner lets tests add variables or
 * Kubernetes attributes. State names given inside a domain come out prefixed with the domain name
 * and an underscore, so references written as full names use that form. The last two tests cover
 * removal of unreferenced states and reporting of dangling references.
 */
package ch.nevis.admin.v4.plugin.nevisauth.generator;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.generation.GenerationType;
import ch.nevis.admin.v4.core.api.inventory.KubernetesAttribute;
import ch.nevis.admin.v4.core.api.runner.GenerationResult;
import ch.nevis.admin.v4.core.api.runner.GenerationRunner;
import ch.nevis.admin.v4.plugin.nevisauth.generator.builder.AuthState;
import ch.nevis.admin.v4.plugin.nevisauth.generator.builder.Domain;
import ch.nevis.admin.v4.plugin.nevisauth.generator.builder.RESTService;
import org.junit.jupiter.api.Test;

import java.util.Map;
import java.util.function.Consumer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class NevisAuthGeneratorTest {

    static final String CONF = "/var/opt/nevisauth/auth/conf/";

    static GenerationResult generate(GenerationRunner runner, Consumer<NevisAuthGenerator> code) {
        return runner.pattern("auth-id", "Auth").run(() -> {
            NevisAuthGenerator generator = Current.generationContext().requireGenerator(NevisAuthGenerator.class);
            generator.init("auth", "localhost", 8991);
            code.accept(generator);
        });
    }

    /**
     * Same as the overload above, with a plain DEPLOYMENT runner.
     */
    static GenerationResult generate(Consumer<NevisAuthGenerator> code) {
        return generate(new GenerationRunner(GenerationType.DEPLOYMENT), code);
    }

    @Test
    void generatesInstance() {
        GenerationResult result = generate(g -> {
            Domain domain = g.inDomain("SSO");
            domain.authenticate().withState("Login");
            // Login's result ok points at Done. Inside the SSO domain these become SSO_Login and
            // SSO_Done in the XML, and the entry state is prefixed the same way.
            domain.addAuthState("Login").withClass("x.Login").addResultCond("ok", "Done");
            domain.addAuthState("Done").withClass("x.Done").withFinal(true);
            g.inSessionCoordinator().addKeyStore("ks").addKeyObject("ko").withCertificate("/c.pem");
            // A label in language de is written to LitDict_de.properties, and the default
            // LitDict.properties is expected to be empty.
            g.inLanguage("de").withLabel("title").mustBe("Anmeldung");
            g.addEnvVariable("TZ", "UTC");
        });

        String xml = result.file(CONF + "esauth4.xml");
        assertTrue(xml.contains("<Entry method=\"authenticate\" state=\"SSO_Login\"/>"), xml);
        assertTrue(xml.contains("<ResultCond name=\"ok\" next=\"SSO_Done\"/>"), xml);
        assertTrue(xml.contains("<AuthState name=\"SSO_Done\" class=\"x.Done\" final=\"true\"/>"), xml);
        assertTrue(xml.contains("<KeyObject name=\"ko\" certificate=\"/c.pem\"/>"), xml);
        assertTrue(result.file(CONF + "nevisauth.yml").contains("port: '8991'"));
        assertTrue(result.file(CONF + "logging.yml").contains("log/esauth4sv.log"));
        // env.conf must hold the quoted JVM option for UTF-8 file encoding alongside the added TZ
        // variable.
        assertTrue(result.file(CONF + "env.conf").contains("\"-Dfile.encoding=UTF-8\""));
        assertTrue(result.file(CONF + "env.conf").contains("TZ=UTC"));
        // Exact match: the stored file holds only the key line, with no comment lines before it.
        assertEquals("title=Anmeldung\n", result.file(CONF + "LitDict_de.properties"));
        assertEquals("", result.file(CONF + "LitDict.properties"));
        assertTrue(result.file("/var/opt/nevisauth/auth/status.sh").contains("https://localhost:8991/"));
        assertTrue(result.issues().isEmpty(), result.issues().toString());
    }

    @Test
    void generatesKubernetesComponent() {
        // A cluster namespace switches on Kubernetes output. The RADIUS service adds radius-auth
        // port 1812 to the component, and nevisauth.yml then carries health checks and binds host
        // 0.0.0.0.
        GenerationResult result = generate(new GenerationRunner(GenerationType.DEPLOYMENT)
                .kubernetes(Map.of(KubernetesAttribute.KUBERNETES_CLUSTER_NAMESPACE, "ns")), g -> g.addRadiusService("SSO"));

        String resource = result.kubernetesResources().values().iterator().next();
        assertTrue(resource.contains("type: NevisAuth"), resource);
        assertTrue(resource.contains("radius-auth: 1812"), resource);
        assertTrue(result.file(CONF + "nevisauth.yml").contains("healthchecks"));
        assertTrue(result.file(CONF + "nevisauth.yml").contains("host: 0.0.0.0"), result.file(CONF + "nevisauth.yml"));
    }

    @Test
    void writesReferencesFinishersAndServices() {
        GenerationResult result = generate(g -> {
            Domain domain = g.inDomain("SSO");
            // The authenticate entry points at Audit, so Audit is referenced, while Prepare_Done
            // is referenced by nothing.
            domain.authenticate().withState("Audit");
            domain.addAuthState("Prepare_Done").withClass("x.Prepare");
            AuthState finisher = domain.addAuthState("Audit").withClass("x.Audit");
            finisher.asDoneFinisher();
            // propertyRef takes the full prefixed name as written, and its target Auth_Done is
            // kept.
            finisher.addPropertyRef("SSO_Auth_Done");
            domain.addAuthState("Auth_Done").withClass("x.Done").withResponse("AUTH_DONE").setStatus("200");
            g.inRemoteOutOfContextDataStore().withStoreUnauthenticatedSessions().mustBe(false);
            RESTService rest = g.addRESTService("rest");
            rest.withPath().mustBe("/api");
            rest.addProperty("k").withValue("v");
            g.inAuthEngine().inEventsData().addCustomField("f").withValue().mustBe("${request:userId}");
            g.inSessionCoordinator().addTokenAssembler("ta").withTokenSpec().addField("uid").withKey("k");
        });

        String xml = result.file(CONF + "esauth4.xml");
        // No addResultCond appears in this setup, so the generator itself writes the ok condition
        // that leads to SSO_Auth_Done.
        assertTrue(xml.contains("<ResultCond name=\"ok\" next=\"SSO_Auth_Done\"/>"), xml);
        assertTrue(xml.contains("<propertyRef name=\"SSO_Auth_Done\"/>"), xml);
        // setStatus on the response becomes an Arg with the status parameter name and the value
        // 200.
        assertTrue(xml.contains("<Arg name=\"ch.nevis.isiweb4.response.status\" value=\"200\"/>"), xml);
        assertTrue(xml.contains("storeUnauthenticatedSessions=\"false\""), xml);
        assertTrue(xml.contains("<RESTService name=\"rest\" path=\"/api\">"), xml);
        assertTrue(xml.contains("<property name=\"k\" value=\"v\"/>"), xml);
        assertTrue(xml.contains("<CustomField name=\"f\" value=\"${request:userId}\"/>"), xml);
        assertTrue(xml.contains("<field src=\"session\" key=\"k\" as=\"uid\"/>"), xml);
        assertFalse(xml.contains("SSO_Prepare_Done"), xml);
        // The unreferenced state is dropped from the XML and reported as the first issue, with
        // this exact text.
        assertEquals("AuthState (name='SSO_Prepare_Done') is not used and has been removed", result.issues().get(0).getDetail());
    }

    @Test
    void reportsMissingReferencesWhenUnsorted() {
        // With sorting switched off, the dangling next is still written and a single issue reports
        // the missing state.
        GenerationResult result = generate(new GenerationRunner(GenerationType.DEPLOYMENT).variable("__esauth4.xml_sorted", false), g -> {
            Domain domain = g.inDomain("SSO");
            domain.authenticate().withState("Login");
            domain.addAuthState("Login").withClass("x.Login").addResultCond("ok", "Missing");
        });

        assertTrue(result.file(CONF + "esauth4.xml").contains("next=\"SSO_Missing\""));
        assertEquals(1, result.issues().size(), result.issues().toString());
        assertTrue(result.issues().get(0).getDetail().contains("referenced AuthState is missing"));

        // sorted (the default): a dangling next, entry and propertyRef each raise their issue, and the generation goes on
        result = generate(g -> {
            Domain domain = g.inDomain("SSO");
            domain.authenticate().withState("Login");
            // Gone is never added, so the logout entry and the propertyRef to SSO_Gone dangle
            // along with the ok condition to Missing.
            domain.logout().withState("Gone");
            AuthState login = domain.addAuthState("Login").withClass("x.Login");
            login.addResultCond("ok", "Missing");
            login.addPropertyRef("SSO_Gone");
        });
        assertTrue(result.file(CONF + "esauth4.xml").contains("next=\"SSO_Missing\""));
        assertEquals(3, result.issues().size(), result.issues().toString());
    }
}
