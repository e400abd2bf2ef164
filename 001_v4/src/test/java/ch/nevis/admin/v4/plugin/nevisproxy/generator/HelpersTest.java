/*
 * Checks the generator's helper utilities and how filter mappings exclude nested paths. The first
 * test calls static helpers directly: HTTP method list resolution, stripping of default ports,
 * conversion of mapping expressions to path prefixes, the intersection test, and exact URL-pattern
 * matching in a report mapping. The other two tests build a host with instance() inside run() and
 * match the generated web.xml text with DOTALL regexes. Those regexes check which excludeUrlRegex
 * attribute ends up on which filter-mapping.
 */
package ch.nevis.admin.v4.plugin.nevisproxy.generator;

import ch.nevis.admin.v4.core.api.generation.GenerationType;
import ch.nevis.admin.v4.core.api.runner.GenerationResult;
import ch.nevis.admin.v4.plugin.nevisproxy.generator.report.ServiceMappingReportFilterMapping;
import ch.nevis.admin.v4.plugin.nevisproxy.util.AllowedMethodsHelper;
import ch.nevis.admin.v4.plugin.nevisproxy.util.HostUtil;
import ch.nevis.admin.v4.plugin.nevisproxy.util.PathMappingUtil;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Set;

import static ch.nevis.admin.v4.plugin.nevisproxy.generator.NevisProxyGeneratorTest.WEB_XML;
import static ch.nevis.admin.v4.plugin.nevisproxy.generator.NevisProxyGeneratorTest.instance;
import static ch.nevis.admin.v4.plugin.nevisproxy.generator.NevisProxyGeneratorTest.run;
import static org.junit.jupiter.api.Assertions.*;

class HelpersTest {

    @Test
    void resolvesMethodsHostsAndPaths() {
        // The expected list shows that ALL-HTTP expands to GET, POST, HEAD, DELETE, TRACE, CONNECT
        // and OPTIONS. "-PUT" and "-PATCH" stay out even though "-PUT" comes before ALL-HTTP. "
        // MERGE " is trimmed and appended, and the repeated "GET" appears only once.
        assertEquals(List.of("GET", "POST", "HEAD", "DELETE", "TRACE", "CONNECT", "OPTIONS", "MERGE"),
                List.copyOf(AllowedMethodsHelper.resolveMethods(List.of("-PUT", "ALL-HTTP", " MERGE ", "-PATCH", "GET"))));
        // Removing the absent "put", in lower case, leaves only PROPFIND. Set.copyOf means order
        // is not checked here.
        assertEquals(Set.of("PROPFIND"), Set.copyOf(AllowedMethodsHelper.resolveMethods(List.of("PROPFIND", "-put"))));

        // Only a scheme's own default port is dropped: 443 for https and 80 for http. Port 443 on
        // http stays. With a bracketed IPv6 host, only the port after "]" is removed, and the
        // "443" inside the address is kept.
        assertEquals("https://a.test", HostUtil.removeDefaultPortsFromHost("https://a.test:443"));
        assertEquals("http://a.test", HostUtil.removeDefaultPortsFromHost("http://a.test:80"));
        assertEquals("http://a.test:443", HostUtil.removeDefaultPortsFromHost("http://a.test:443"));
        assertEquals("https://[2001:db8::443]", HostUtil.removeDefaultPortsFromHost("https://[2001:db8::443]:443"));

        assertEquals("/app/", PathMappingUtil.mappingExpressionToPathPrefix("/app/*"));
        assertEquals("/app", PathMappingUtil.mappingExpressionToPathPrefix("/app"));
        // Intersection is expected in both argument orders, pattern then path and path then
        // pattern.
        assertTrue(PathMappingUtil.intersects("/app/*", "/app/xy"));
        assertTrue(PathMappingUtil.intersects("/app/x/y", "/app/*"));
        assertTrue(PathMappingUtil.intersects("/app/*", "/app/x"));
        assertFalse(PathMappingUtil.intersects("/app/*", "/other/x"));
        assertFalse(PathMappingUtil.intersects("/a", "/b"));
        // A "*" that does not follow a "/" is rejected with IllegalArgumentException instead of
        // returning false.
        assertThrows(IllegalArgumentException.class, () -> PathMappingUtil.intersects("/app*", "/app/x"));

        ServiceMappingReportFilterMapping exact = new ServiceMappingReportFilterMapping();
        exact.setUrlPattern("/app");
        assertTrue(exact.applies("/app"));
        assertFalse(exact.applies("/apple/*"));
        assertFalse(exact.applies("/app/x/*"));
    }

    @Test
    void excludesNestedMappingsOfTheSamePurpose() {
        GenerationResult result = run(GenerationType.DEPLOYMENT, () -> {
            HostGenerationContext host = instance();
            host.addFilter("Auth").withPurpose(FilterPurpose.AUTHENTICATION);
            Filter outer = host.addFilter("Outer").withPurpose(FilterPurpose.AUTHENTICATION);
            outer.withClass("ch::example::Outer");
            outer.addMapping("/*", FilterPhase.AUTHENTICATION);
            Filter inner = host.addFilter("Inner").withPurpose(FilterPurpose.AUTHENTICATION);
            inner.withClass("ch::example::Inner");
            inner.addMapping("/app/x(1)", FilterPhase.AUTHENTICATION);
            inner.addServletNameMapping("App", FilterPhase.AUTHENTICATION);
            Filter other = host.addFilter("Other").withPurpose(FilterPurpose.CSRF_PROTECTION);
            other.withClass("ch::example::Other");
            other.addMapping("/app/other/*", FilterPhase.AUTHENTICATION);
        });
        String webXml = result.file(WEB_XML);
        assertTrue(webXml.matches("(?s).*<filter-mapping excludeUrlRegex=\"\\^/app/\\.\\*\\$\">\\s*<filter-name>Outer</filter-name>.*"), webXml);
        assertTrue(webXml.matches("(?s).*<filter-mapping excludeUrlRegex=\"\\^/app/x\\\\\\(1\\\\\\)\\$\">\\s*<filter-name>Auth</filter-name>.*"), webXml);
        assertTrue(webXml.matches("(?s).*<filter-mapping>\\s*<filter-name>Other</filter-name>.*"), webXml);
        assertTrue(webXml.matches("(?s).*<filter-name>Inner</filter-name>\\s*<servlet-name>App</servlet-name>.*"), webXml);
        assertTrue(result.issues().isEmpty(), result.issues().toString());
    }

    @Test
    void excludesNestedPurposeMappingsOnce() {
        GenerationResult result = run(GenerationType.DEPLOYMENT, () -> {
            HostGenerationContext host = instance();
            host.addServlet("App").addMapping("/*");
            Filter access = host.addFilter("Access").withPurpose(FilterPurpose.ACCESS_RESTRICTION);
            access.withClass("ch::example::Access");
            for (String mapping : List.of("/a/*", "/a/b/*", "/a/b/c/*", "/a/b/c/d")) {
                access.addMapping(mapping, FilterPhase.AUTHORIZATION);
            }
        });
        String webXml = result.file(WEB_XML);
        // "/a/b/c/d" is excluded once, by its parent "/a/b/c/*", and not a second time on "/a/*"
        assertTrue(webXml.matches("(?s).*<filter-mapping excludeUrlRegex=\"\\^/a/b/\\.\\*\\$\">\\s*<filter-name>Access</filter-name>\\s*<url-pattern>/a/\\*</url-pattern>.*"), webXml);
        assertTrue(webXml.matches("(?s).*<filter-mapping excludeUrlRegex=\"\\^/a/b/c/d\\$\">\\s*<filter-name>Access</filter-name>\\s*<url-pattern>/a/b/c/\\*</url-pattern>.*"), webXml);
    }
}
