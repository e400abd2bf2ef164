/*
 * Drives the proxy generator through GenerationRunner and checks the files, actions, Kubernetes
 * resources and report data it produces. Each test passes the runner some code. That code fetches
 * the generator from the current generation context, initialises it as instance "proxy1", and
 * declares connectors, virtual hosts, filters and servlets with mustBe values. The runner returns
 * a GenerationResult that holds the rendered files by absolute path. Three tests reuse the shared
 * instance() setup, so a change there also changes their expected strings. Three of the four tests
 * also assert that the run raised no issues.
 */
package ch.nevis.admin.v4.plugin.nevisproxy.generator;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.generation.GenerationType;
import ch.nevis.admin.v4.core.api.inventory.KubernetesAttribute;
import ch.nevis.admin.v4.core.api.pattern.Pattern;
import ch.nevis.admin.v4.core.api.runner.GenerationResult;
import ch.nevis.admin.v4.core.api.runner.GenerationRunner;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class NevisProxyGeneratorTest {

    /**
     * Root directory of the "proxy1" instance. Generated paths are built from it, and navajo.xml
     * must carry it, without the trailing slash, as ServerRoot.
     */
    static final String INSTANCE = "/var/opt/nevisproxy/proxy1/";
    static final String WEB_XML = INSTANCE + "host-www.example.test/WEB-INF/web.xml";

    /**
     * Works only inside code run by a GenerationRunner, because it reads the generator from the
     * current generation context. Every call repeats init with "proxy1" and a null second
     * argument, including the two calls made under the second pattern in reportsConfiguration.
     */
    static NevisProxyGenerator proxy() {
        NevisProxyGenerator proxy = Current.generationContext().requireGenerator(NevisProxyGenerator.class);
        proxy.init("proxy1", null);
        return proxy;
    }

    /** An instance with one TLS connector and one virtual host with a filter and a backend servlet. */
    static HostGenerationContext instance() {
        NevisProxyGenerator proxy = proxy();
        Connector connector = proxy.inConnector("www.example.test:8443");
        connector.port().mustBe("8443");
        connector.withSSLSetting("SSLCertificateFile").mustBe("/var/opt/keys/cert.pem");
        proxy.setEngineAttribute("generalResourceDir").mustBe("/var/opt/res");
        proxy.withEnvConfProperty("LD_LIBRARY_PATH").mustBe("/opt/lib");
        HostGenerationContext host = proxy.inHost("www.example.test");
        host.withContextSetting("docBase").mustBe(host.getHostDir().toString());
        Filter filter = host.addFilter("Auth");
        filter.withClass("ch::example::AuthFilter");
        filter.addInitParam("Realm").mustBe("R1");
        filter.addMapping("/app/*", FilterPhase.AUTHENTICATION);
        Servlet servlet = host.addServlet("App");
        servlet.withClass("ch::nevis::isiweb4::servlet::connector::http::HttpConnectorServlet");
        servlet.addInitParam("InetAddress").mustBe("backend:8080");
        servlet.addMapping("/app/*");
        return host;
    }

    /**
     * Runs one pattern with id "p1" on inventory host host1.example.test; that host name becomes
     * the ServerName in navajo.xml.
     */
    static GenerationResult run(GenerationType type, GenerationRunner.PatternCode code) {
        return new GenerationRunner(type).pattern("p1", "Proxy").host("host1.example.test").run(code);
    }

    @Test
    void generatesInstance() {
        GenerationResult result = run(GenerationType.DEPLOYMENT, NevisProxyGeneratorTest::instance);

        String navajo = result.file(INSTANCE + "conf/navajo.xml");
        assertTrue(navajo.contains("<!DOCTYPE Navajo SYSTEM \"/opt/nevisproxy/dtd/navajo_1_0.dtd\">"), navajo);
        assertTrue(navajo.contains("ServerName=\"host1.example.test\" ServerRoot=\"/var/opt/nevisproxy/proxy1\""), navajo);
        assertTrue(navajo.contains("<Connector port=\"8443\" name=\"www.example.test\">"), navajo);
        assertTrue(navajo.contains("<SSL SSLCertificateFile=\"/var/opt/keys/cert.pem\"/>"), navajo);
        assertTrue(navajo.contains("<Engine defaultHost=\"www.example.test\" generalResourceDir=\"/var/opt/res\">"), navajo);
        assertTrue(navajo.contains("<Host name=\"www.example.test\">"), navajo);
        assertTrue(navajo.contains("<Context docBase=\"" + INSTANCE + "host-www.example.test\"/>"), navajo);

        String webXml = result.file(WEB_XML);
        // (?s) lets . span lines. The regex fixes this order: filter, filter-mapping, servlet, the
        // App mapping, then the Hosting_Default mapping. It also requires exactly one XML comment
        // between filter-class and init-param.
        assertTrue(webXml.matches("(?s).*<filter>\\s*<filter-name>Auth</filter-name>\\s*<filter-class>ch::example::AuthFilter</filter-class>"
                + "\\s*<!--[^>]*-->\\s*<init-param>\\s*<param-name>Realm</param-name>\\s*<param-value>R1</param-value>.*"
                + "<filter-mapping>\\s*<filter-name>Auth</filter-name>\\s*<url-pattern>/app/\\*</url-pattern>.*"
                + "<servlet>\\s*<servlet-name>App</servlet-name>.*<param-value>backend:8080</param-value>.*"
                + "<servlet-mapping>\\s*<servlet-name>App</servlet-name>\\s*<url-pattern>/app/\\*</url-pattern>\\s*</servlet-mapping>\\s*"
                + "<servlet-mapping>\\s*<servlet-name>Hosting_Default</servlet-name>\\s*<url-pattern>/\\*</url-pattern>.*"), webXml);

        assertTrue(result.file(INSTANCE + "conf/env.conf").contains("LD_LIBRARY_PATH=/opt/lib"));
        assertTrue(result.file(INSTANCE + "conf/bc.properties").contains("LibPath=/opt/nevisproxy/webapp/WEB-INF/lib"));
        assertTrue(result.file(INSTANCE + "conf/log.properties").contains("LogFile=" + INSTANCE + "logs/navajo.log"));
        // status.sh probes the TLS connector by name and port with curl, skipping certificate
        // checks and printing only the HTTP status code.
        assertTrue(result.file(INSTANCE + "run/status.sh").contains("curl --insecure --silent --output /dev/null --write-out \"%{http_code}\" https://www.example.test:8443"));
        assertTrue(result.file(INSTANCE + "run/restart.sh").contains("systemctl restart \"nevisproxy@$INSTANCE\""));
        assertTrue(result.file("/etc/nevis/create_nvpuser.sh").contains("useradd"));
        assertNotNull(result.file("/etc/nevis/nevisproxy_proxy1.yml"));
        // Actions are compared as text. The restart script must be triggered by changes to both
        // navajo.xml and web.xml, in that order.
        String actions = String.join("\n", result.actions());
        assertTrue(actions.contains("sudo /var/opt/nevisproxy/proxy1/run/restart.sh onFileChange: " + INSTANCE + "conf/navajo.xml, " + WEB_XML), actions);
        assertTrue(actions.contains("sudo systemctl enable nevisproxy@proxy1"), actions);
        assertTrue(actions.contains("command INSTALL \"Create nvpuser\": sudo /etc/nevis/create_nvpuser.sh"), actions);
        assertTrue(result.issues().isEmpty(), result.issues().toString());
    }

    @Test
    void generatesKubernetesResources() {
        // Setting a cluster namespace makes the run produce Kubernetes resources as well as files.
        Map<KubernetesAttribute, String> k8s = Map.of(KubernetesAttribute.KUBERNETES_CLUSTER_NAMESPACE, "ns");
        GenerationRunner.PatternCode code = () -> {
            instance();
            // Fetches the generator again without calling init. It adds a management connector on
            // 11080 and assigns an ingress named "main" to the TLS connector that instance()
            // declared.
            NevisProxyGenerator proxy = Current.generationContext().requireGenerator(NevisProxyGenerator.class);
            proxy.inConnector("0.0.0.0:11080").port().mustBe("11080");
            proxy.inConnector("www.example.test:8443").withIngressName().mustBe("main");
            proxy.withIngress("main").withAnnotation("example.test/a").mustBe("b");
        };
        GenerationResult result = new GenerationRunner(GenerationType.DEPLOYMENT).pattern("p1", "Proxy")
                .host("host1.example.test").kubernetes(k8s).run(code);

        String component = result.kubernetesResources().get("k8s-proxy-p1.yaml");
        assertTrue(component.contains("type: NevisProxy"), component);
        // The two ports may appear in either order, so the regex accepts both.
        assertTrue(component.matches("(?s).*ports:\\s+(https: 8443\\s+management: 11080|management: 11080\\s+https: 8443).*"), component);
        assertTrue(component.contains("ingresses:\n  - main"), component);
        String ingress = result.kubernetesResources().get("k8s-main-ingress-p1.yaml");
        assertTrue(ingress.matches("(?s).*- host: www.example.test\\s+protocol: HTTPS\\s+servicePort: 8443.*example.test/a: b.*"), ingress);
        // Under Kubernetes the Server element runs as user nevis and group root.
        assertTrue(result.file(INSTANCE + "conf/navajo.xml").contains("<Server User=\"nevis\" Group=\"root\""));
        assertTrue(result.issues().isEmpty(), result.issues().toString());

        // the inventory can switch the ingress resources off
        result = new GenerationRunner(GenerationType.DEPLOYMENT).pattern("p1", "Proxy").host("host1.example.test")
                .kubernetes(k8s).variable("__nevisadmin_ingress_enabled", false).run(code);
        // With the variable set to false, only the component resource is left, so there is one
        // entry instead of two.
        assertEquals(1, result.kubernetesResources().size(), result.kubernetesResources().keySet().toString());
    }

    @Test
    void reportsConfiguration() {
        // a second pattern with its own connector and virtual host, with a filter of its own
        Pattern other = new Pattern() {
        };
        // REPORT generation. runAs executes the nested code as pattern p2, which keeps its
        // connector, host and filter apart from those of p1 built by instance().
        GenerationResult result = new GenerationRunner(GenerationType.REPORT).pattern("p1", "Proxy").addPattern(other, "p2", "Secure").run(() -> {
            instance();
            GenerationRunner.runAs(other, () -> {
                proxy().inConnector("secure.example.test:9443").port().mustBe("9443");
                HostGenerationContext host = proxy().inHost("secure.example.test");
                host.withContextSetting("docBase").mustBe("/s");
                host.addFilter("Other").withClass("ch::example::OtherFilter");
            });
        });

        // The first navajo.xml report entry holds data for both patterns; hosts and connectors are
        // looked up by pattern id.
        NavajoReport navajo = (NavajoReport) result.dynamicData().get("navajo.xml").get(0).value();
        assertEquals("www.example.test", navajo.getHost("p1").getName());
        assertEquals("secure.example.test", navajo.getHost("p2").getName());
        assertEquals("8443", navajo.getConnector("p1").getPort());
        // In the web.xml report, entry 0 has Auth but not Other, and entry 1 has Other.
        WebAppReport webApp = (WebAppReport) result.dynamicData().get("web.xml").get(0).value();
        assertEquals("ch::example::AuthFilter", webApp.getFilter("Auth").getFilterClass().getvalue());
        assertNull(webApp.getFilter("Other"));
        assertEquals("ch::example::OtherFilter", ((WebAppReport) result.dynamicData().get("web.xml").get(1).value()).getFilter("Other").getFilterClass().getvalue());
        String services = result.dynamicData().get("www.example.test-service-mappings").get(0).value().toString();
        assertTrue(services.contains("/app/*") && services.contains("http://backend:8080/app/") && services.contains("Auth (/app/*)<br>"), services);
        assertTrue(result.issues().isEmpty(), result.issues().toString());
    }

    @Test
    void configuresConnectorsAndTelemetry() {
        GenerationResult result = new GenerationRunner(GenerationType.DEPLOYMENT).pattern("p1", "Proxy").host("host1.example.test")
                .variable("__otel", Map.of("tracesEndpoint", "https://otel.example.test:4318/v1/traces")).run(() -> {
                    NevisProxyGenerator proxy = proxy();
                    proxy.inHost("a.test").withContextSetting("docBase").mustBe("/a");
                    proxy.inConnector("a.test:80").port().mustBe("80");
                    proxy.inConnector("b.test:80").port().mustBe("80");
                    proxy.inConnector("a.test:443").withSSLSetting("SSLProtocol").mustBe("TLSv1.3");
                    // Wildcard keys configure several connectors at once: "*:80" the listen
                    // address, "a.test:*" the alias and "*:*" the H2 setting.
                    proxy.inConnector("*:80").listen().mustBe("0.0.0.0:80");
                    proxy.inConnector("a.test:*").alias().mustBe("www.a.test");
                    proxy.inConnector("*:*").withH2Setting("H2Direct").mustBe("on");
                    proxy.withOpenTelemetry().withMetricsSetting("Interval").mustBe("10");
                });
        String navajo = result.file(INSTANCE + "conf/navajo.xml");
        assertTrue(navajo.matches("(?s).*<Connector port=\"80\" name=\"a.test\" listen=\"0.0.0.0:80\" serverAlias=\"www.a.test\">.*<H2 H2Direct=\"on\"/>.*"
                + "<Connector port=\"80\" name=\"b.test\" nameVirtualHost=\"0.0.0.0:80\">.*"
                + "<Connector port=\"443\" name=\"a.test\" serverAlias=\"www.a.test\">.*<SSL SSLProtocol=\"TLSv1.3\"/>.*"), navajo);
        assertTrue(navajo.contains("<Trace ExporterAddress=\"otel.example.test:4318\" ResourceServiceName=\"isi3web\" PropagateContextExtract=\"true\" PropagateContextInject=\"true\"/>"), navajo);
        assertTrue(navajo.contains("<Metrics Interval=\"10\"/>"), navajo);
        assertEquals(List.of("http://a.test:80", "http://b.test:80", "https://a.test:443", "http://0.0.0.0:80"), result.file(INSTANCE + "run/status.sh").lines()
                .filter(l -> l.startsWith("# service at")).map(l -> l.replaceAll(".*\"(.*)\"", "$1")).toList());
    }
}
