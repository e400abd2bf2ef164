/*
 * Drives HostGenerationContext through the run() harness and checks three outputs: the generated
 * web.xml, side files under the host's WEB-INF directory, and the reported issues. Each test
 * builds a host with instance() inside the lambda. It then matches result.file(...) text with
 * DOTALL regexes or compares the exact issue text joined by errors(). The tests cover filter
 * ordering by phase and invalid mappings, allowed-method checks and error pages, installation of
 * ModSecurity rules, import of web.xml fragments, and servlet mappings without a URL pattern.
 */
package ch.nevis.admin.v4.plugin.nevisproxy.generator;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.generation.GenerationType;
import ch.nevis.admin.v4.core.api.issue.Issue;
import ch.nevis.admin.v4.core.api.runner.GenerationResult;
import ch.nevis.admin.v4.jaxb.web.WebApp;
import ch.nevis.admin.v4.plugin.base.generation.property.TextProperty;
import jakarta.xml.bind.JAXBContext;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static ch.nevis.admin.v4.plugin.nevisproxy.generator.NevisProxyGeneratorTest.INSTANCE;
import static ch.nevis.admin.v4.plugin.nevisproxy.generator.NevisProxyGeneratorTest.WEB_XML;
import static ch.nevis.admin.v4.plugin.nevisproxy.generator.NevisProxyGeneratorTest.instance;
import static ch.nevis.admin.v4.plugin.nevisproxy.generator.NevisProxyGeneratorTest.proxy;
import static ch.nevis.admin.v4.plugin.nevisproxy.generator.NevisProxyGeneratorTest.run;
import static org.junit.jupiter.api.Assertions.*;

class HostGenerationContextTest {

    static final String WEB_INF = INSTANCE + "host-www.example.test/WEB-INF/";

    /**
     * Each issue's detail is joined with "\n" in reported order. Assertions compare exact
     * multi-line text, so they depend on that order.
     */
    static String errors(GenerationResult result) {
        return result.issues().stream().map(Issue::getDetail).collect(Collectors.joining("\n"));
    }

    @Test
    void ordersAndChecksFilterMappings() {
        GenerationResult result = run(GenerationType.DEPLOYMENT, () -> {
            HostGenerationContext host = instance();
            host.addContextParam("Mode").mustBe("test");
            host.addListenerClass("ch::example::Listener");
            host.addMimeTypeMapping("txt").mustBe("text/plain");
            host.addServlet("App").addMapping("/*");
            host.addHostedResource("/static/a.css");
            Filter start = host.addFilter("Start");
            start.withClass("ch::example::Start");
            start.addMapping("/*", FilterPhase.START);
            Filter log = host.addFilter("Log");
            log.withClass("ch::example::Log");
            log.addMapping("/*", FilterPhase.BEFORE, "Auth");
            // BEFORE without a named filter is reported as an issue, not thrown.
            log.addMapping("/before", FilterPhase.BEFORE);
            // Naming a filter that does not exist ("Nope") produces an issue.
            log.addMapping("/named", FilterPhase.BEFORE, "Nope");
            // A mapping with no phase fails as a missing non-optional requirement. The issue path
            // contains the host, filter and mapping.
            log.addMapping("/nophase");
            // No servlet "Missing" is defined, so this mapping is reported as invalid.
            log.addMappingOnServlet("Missing");
            // A dynamic filter appears in web.xml as "Dyn_Dynamic" with its IP restriction as an
            // ip attribute. Its real filter class goes into a separate dyn.xml under WEB-INF,
            // whose path is written as a param-value.
            Filter dynamic = host.addFilter("Dyn").setDynamic();
            dynamic.withClass("ch::example::Dyn");
            dynamic.addMapping("/dyn/*", FilterPhase.END).withIP("10.0.0.0/8");
            // START combined with a named filter throws at once, while BEFORE without a name only
            // records an issue.
            assertThrows(IllegalArgumentException.class, () -> log.addMapping("/x", FilterPhase.START, "Auth"));
        });

        String webXml = result.file(WEB_XML);
        assertTrue(webXml.matches("(?s).*<context-param>\\s*<param-name>Mode</param-name>.*"
                + "<filter-name>Start</filter-name>\\s*<url-pattern>/\\*</url-pattern>.*"
                + "<filter-name>Log</filter-name>\\s*<url-pattern>/\\*</url-pattern>.*"
                + "<filter-name>Auth</filter-name>\\s*<url-pattern>/app/\\*</url-pattern>.*"
                + "<filter-mapping ip=\"10.0.0.0/8\">\\s*<filter-name>Dyn_Dynamic</filter-name>.*"
                + "<listener-class>ch::example::Listener</listener-class>.*<servlet>.*"
                + "<servlet-name>Hosting_Default</servlet-name>\\s*<url-pattern>/static/\\*</url-pattern>.*"
                + "<mime-mapping>\\s*<extension>txt</extension>\\s*<mime-type>text/plain</mime-type>.*"), webXml);
        assertTrue(webXml.contains("<param-value>" + WEB_INF + "dyn.xml</param-value>"), webXml);
        assertTrue(result.file(WEB_INF + "dyn.xml").contains("<filter-class>ch::example::Dyn</filter-class>"));
        // The servlet-name issue is expected first although its mapping was added last, so issue
        // order does not follow the order of the calls.
        assertEquals("""
                Invalid <filter-mapping> using <servlet-name>: servlet 'Missing' does not exist
                Invalid FilterPhase. BEFORE/AFTER must be used only with namedFilters
                Invalid named filter mapping. No filter defined with name: Nope
                Missing non-optional requirement for '|Host:www.example.test|Filter:Log|FilterMapping:/nophase|FilterPhase'""", errors(result));
    }

    @Test
    void checksHostAndServletSettings() {
        GenerationResult result = run(GenerationType.DEPLOYMENT, () -> {
            HostGenerationContext host = instance();
            // The host allows only GET and POST. The servlet's "ALL-HTTP,-PUT,-PATCH" resolves to
            // GET, POST, HEAD, DELETE, TRACE, CONNECT and OPTIONS, as in HelpersTest. Each of the
            // five methods outside the host set is reported, in that order.
            host.withContextSetting("allowedMethods").mustBe("GET POST");
            host.addServlet("App").addInitParam("AllowedMethods").mustBe("ALL-HTTP,-PUT,-PATCH");
            // Each status code becomes a line served by Hosting_Default from
            // "/errorpages/<code>.html". The expected output keeps headers for 404 and resets them
            // for 500.
            host.generateErrorFilter(List.of("404", "500"));
        });
        assertEquals("""
                Method 'HEAD' is not allowed on this Virtual Host
                Method 'DELETE' is not allowed on this Virtual Host
                Method 'TRACE' is not allowed on this Virtual Host
                Method 'CONNECT' is not allowed on this Virtual Host
                Method 'OPTIONS' is not allowed on this Virtual Host""", errors(result));
        assertTrue(result.file(WEB_XML).contains("""
                404:Hosting_Default:/errorpages/404.html:keep-header:keep-status-code
                                500:Hosting_Default:/errorpages/500.html:reset-header:keep-status-code"""), result.file(WEB_XML));

        // The second run has a connector but no virtual host, and its first issue must be "Missing
        // virtual hosts.".
        result = run(GenerationType.DEPLOYMENT, () -> proxy().inConnector("www.example.test:80"));
        assertTrue(errors(result).startsWith("Missing virtual hosts."), errors(result));
    }

    @Test
    void installsModSecurityRules() throws Exception {
        GenerationResult result = run(GenerationType.DEPLOYMENT, () -> {
            HostGenerationContext host = instance();
            // The name "Web" yields security_web.conf. Level 2 becomes tx.paranoia_level=2,
            // followed by the extra "SecRuleRemoveById 1000" line. "On" becomes "SecRuleEngine
            // On", placed right after the Include of modsecurity.conf.
            host.getModSecurityFilter("Web", 2, "SecRuleRemoveById 1000", "", "On").addMapping("/*", FilterPhase.SANITATION);
            // The CRS version is expected as the first line of rules/base-rules.conf.
            host.setCRSVersion("4.7.0");
        });
        String security = result.file(WEB_INF + "security_web.conf");
        assertTrue(security.contains("Include " + WEB_INF + "modsecurity.conf\nSecRuleEngine On\n"), security);
        assertTrue(security.contains("tx.paranoia_level=2\"\nSecRuleRemoveById 1000\n"), security);
        // modsecurity.conf must start with a SecTmpDir that points at the host's directory under
        // the instance's run folder.
        assertTrue(result.file(WEB_INF + "modsecurity.conf").startsWith("SecTmpDir " + INSTANCE + "run/host-www.example.test\n"));
        assertTrue(result.file(WEB_INF + "rules/base-rules.conf").startsWith("# rule set 4.7.0"));
        assertTrue(result.file(WEB_XML).contains("<param-value>" + WEB_INF + "security_web.conf</param-value>"));

        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // Closing the ZipOutputStream finishes the archive before toByteArray() reads it.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("rules/own.conf"));
            out.write("SecRule ARGS \"@rx x\" \"id:2000,deny\"".getBytes());
        }
        result = run(GenerationType.DEPLOYMENT, () -> {
            HostGenerationContext host = instance();
            // With a custom rule set, the zip entries land under WEB-INF at their own paths and
            // base-rules.conf is not written.
            host.addCustomRuleSet(Current.generationContext().requireGenerator(NevisProxyGenerator.class), new ByteArrayInputStream(zip.toByteArray()));
        });
        assertTrue(result.file(WEB_INF + "rules/own.conf").contains("id:2000"));
        assertNull(result.file(WEB_INF + "rules/base-rules.conf"));
    }

    @Test
    void importsWebXmlSnippets() throws Exception {
        // The snippet has a filter with a filterLib attribute and an init-param value padded with
        // spaces, a servlet with a class, and a servlet "Backend" without a class.
        String snippet = "<web-app><filter filterLib=\"libx.so\"><filter-name>Imp</filter-name><filter-class>ch::example::Imp</filter-class>"
                + "<init-param><param-name>A</param-name><param-value> 1 </param-value></init-param></filter>"
                + "<servlet><servlet-name>S</servlet-name><servlet-class>ch::example::S</servlet-class></servlet>"
                + "<servlet><servlet-name>Backend</servlet-name></servlet></web-app>";
        WebApp webApp = (WebApp) JAXBContext.newInstance(WebApp.class).createUnmarshaller().unmarshal(new StringReader(snippet));
        // The instance initializer sets the inherited value field, so the property carries the
        // snippet text handed to the imports.
        TextProperty property = new TextProperty() {
            {
                value = snippet;
            }
        };
        GenerationResult result = run(GenerationType.DEPLOYMENT, () -> {
            HostGenerationContext host = instance();
            Filter filter = host.importFilter(webApp.getFilter().get(0), property, "filters");
            filter.addMapping("/imp", FilterPhase.END);
            host.importServlet(webApp.getServlet().get(0), property, "servlets").addMapping("/s");
            host.importServlet(webApp.getServlet().get(1), property, "servlets");
        });
        String webXml = result.file(WEB_XML);
        // The imported filter keeps filterLib and gains a comment before its init-params, and " 1
        // " is written trimmed as "1". The servlet gains a comment before its servlet-class.
        assertTrue(webXml.matches("(?s).*<filter filterLib=\"libx.so\">\\s*<filter-name>Imp</filter-name>\\s*<filter-class>ch::example::Imp</filter-class>"
                + "\\s*<!--[^>]*-->\\s*<init-param>\\s*<param-name>A</param-name>\\s*<param-value>1</param-value>.*"), webXml);
        assertTrue(webXml.matches("(?s).*<servlet-name>S</servlet-name>\\s*<!--[^>]*-->\\s*<servlet-class>ch::example::S</servlet-class>.*"), webXml);
        // The classless "Backend" servlet, imported without a mapping, must not appear anywhere in
        // web.xml.
        assertFalse(webXml.contains("Backend"), webXml);
    }

    @Test
    void keepsServletMappingWithoutUrlPattern() {
        // Both generation types must give the same web.xml for a mapping marked as not present.
        for (GenerationType type : List.of(GenerationType.DEPLOYMENT, GenerationType.REPORT)) {
            GenerationResult result = run(type, () -> {
                HostGenerationContext host = instance();
                host.addServlet("App").addMapping("/*");
                host.addHostedResource("/static/a.css");
                host.addServlet("Other").addMapping("/other").notPresent();
            });
            String webXml = result.file(WEB_XML);
            assertTrue(webXml.matches("(?s).*<servlet-mapping>\\s*<servlet-name>Other</servlet-name>\\s*</servlet-mapping>.*"
                    + "<servlet-name>Hosting_Default</servlet-name>\\s*<url-pattern>/static/\\*</url-pattern>.*"), webXml);
        }
    }
}
