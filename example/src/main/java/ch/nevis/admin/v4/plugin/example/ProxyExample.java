/*
 * Runs one deployment generation for a single pattern and host through the runner, configuring the
 * proxy generator inside the callback passed to run. Only inside that callback is the generation
 * context available, since Current's accessors give null outside a generation. Once run returns,
 * the result is written to disk, then each written file path and each recorded issue is printed.
 */
package ch.nevis.admin.v4.plugin.example;

import java.nio.file.Path;
import java.nio.file.Paths;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.generation.GenerationType;
import ch.nevis.admin.v4.core.api.issue.Issue;
import ch.nevis.admin.v4.core.api.runner.GenerationResult;
import ch.nevis.admin.v4.core.api.runner.GenerationRunner;
import ch.nevis.admin.v4.plugin.nevisproxy.generator.HostGenerationContext;
import ch.nevis.admin.v4.plugin.nevisproxy.generator.NevisProxyGenerator;
import ch.nevis.admin.v4.plugin.nevisproxy.generator.Servlet;

/**
 * The start: does the host's part of one DEPLOYMENT generation in which the deployable pattern configures a proxy
 * instance (one connector, one virtual host with a backend mapping), and writes the generated files below the folder
 * given as argument.
 */
public final class ProxyExample {

    private ProxyExample() {
    }

    public static void main(String[] args) throws Exception {
        // Without an argument, output goes to the folder "out", relative to the working directory.
        Path out = Paths.get(args.length > 0 ? args[0] : "out");
        GenerationResult result = new GenerationRunner(GenerationType.DEPLOYMENT)
                .pattern("proxy", "Proxy")
                .host("host1.example.test")
                .run(() -> {
                    // This works only inside the run callback, because Current.generationContext()
                    // is null anywhere else.
                    NevisProxyGenerator proxy = Current.generationContext().requireGenerator(NevisProxyGenerator.class);
                    proxy.init("proxy1", null);
                    proxy.inConnector("www.example.test:8080").port().mustBe("8080");
                    HostGenerationContext host = proxy.inHost("www.example.test");
                    // The context's docBase setting is required to equal the host's directory
                    // path, given in its string form.
                    host.withContextSetting("docBase").mustBe(host.getHostDir().toString());
                    Servlet backend = host.addServlet("Backend");
                    backend.withClass("connector::HttpConnectorServlet");
                    backend.addInitParam("InetAddress").mustBe("backend.example.test:8080");
                    backend.addMapping("/app/*");
                });
        result.writeTo(out);
        // The keys are absolute paths. Dropping the leading slash makes resolve place each one
        // below out instead of returning it unchanged. For example, "/a/b" becomes out/a/b, which
        // matches where writeTo puts the file.
        result.files().keySet().forEach(path -> System.out.println("wrote " + out.resolve(path.substring(1))));
        // Issues are only printed. An ERROR issue does not change how main ends.
        for (Issue issue : result.issues()) {
            System.out.println("issue " + issue.getSeverity() + " " + issue.getCode() + ": " + issue.getDetail());
        }
    }
}
