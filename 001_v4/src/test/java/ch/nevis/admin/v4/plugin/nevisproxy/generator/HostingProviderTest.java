/*
 * Tests HostingProvider, which writes attachments and zip contents into the host's directory,
 * registers them under a URL prefix and reports what it cannot host. The helpers build an
 * Attachment from bytes and an in-memory zip whose entries contain their own names, so written
 * content can be checked against paths. Each test calls host() on a host from instance() inside
 * run() and checks the returned set of hosted URL paths. It then inspects the written files,
 * web.xml, restart actions and issues.
 */
package ch.nevis.admin.v4.plugin.nevisproxy.generator;

import ch.nevis.admin.v4.core.api.generation.GenerationType;
import ch.nevis.admin.v4.core.api.runner.GenerationResult;
import ch.nevis.admin.v4.plugin.base.generation.property.Attachment;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static ch.nevis.admin.v4.plugin.nevisproxy.generator.HostGenerationContextTest.errors;
import static ch.nevis.admin.v4.plugin.nevisproxy.generator.NevisProxyGeneratorTest.INSTANCE;
import static ch.nevis.admin.v4.plugin.nevisproxy.generator.NevisProxyGeneratorTest.WEB_XML;
import static ch.nevis.admin.v4.plugin.nevisproxy.generator.NevisProxyGeneratorTest.instance;
import static ch.nevis.admin.v4.plugin.nevisproxy.generator.NevisProxyGeneratorTest.run;
import static org.junit.jupiter.api.Assertions.*;

class HostingProviderTest {

    static Attachment attachment(String name, byte[] content) {
        Attachment attachment = new Attachment();
        attachment.setFileName(name);
        attachment.setContent(new ByteArrayInputStream(content));
        return attachment;
    }

    /**
     * Each entry's content is its own name, so the file "css/site.css" holds the text
     * "css/site.css". try-with-resources finishes the archive before the bytes are taken.
     */
    static byte[] zip(String... entries) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                out.write(entry.getBytes());
            }
        }
        return bytes.toByteArray();
    }

    @Test
    void hostsAttachmentsAndArchives() throws Exception {
        // The archive holds a normal file, a file without an extension, and a path that climbs out
        // through "../..".
        byte[] site = zip("css/site.css", "readme", "css/../../up.html");
        GenerationResult result = run(GenerationType.DEPLOYMENT, () -> {
            HostGenerationContext host = instance();
            host.addServlet("App").addMapping("/*");
            // This constructor gets the host's restart command, so hosted files also produce a
            // restart action. The expected set keeps logo.png, both safe zip entries and data.xyz,
            // whose type is unknown. The extensionless "nothing" attachment and the unsafe entry
            // are dropped.
            Set<String> hosted = new HostingProvider(host.getRestartCommand()).host(host, List.of(
                    attachment("logo.png", "png".getBytes()), attachment("site.zip", site),
                    attachment("data.xyz", "x".getBytes()), attachment("nothing", "n".getBytes())), "/static/");
            assertEquals(Set.of("/static/logo.png", "/static/css/site.css", "/static/readme", "/static/data.xyz"), hosted);
        });

        String hostDir = INSTANCE + "host-www.example.test/static/";
        assertEquals("png", result.file(hostDir + "logo.png"));
        assertEquals("css/site.css", result.file(hostDir + "css/site.css"));
        String webXml = result.file(WEB_XML);
        assertTrue(webXml.matches("(?s).*<servlet-name>Hosting_Default</servlet-name>\\s*<url-pattern>/static/\\*</url-pattern>.*"
                + "<extension>(css|png)</extension>\\s*<mime-type>(text/css|image/png)</mime-type>.*"), webXml);
        String actions = String.join("\n", result.actions());
        // The restart action lists the written files joined with ", ".
        assertTrue(actions.contains("restart.sh onFileChange: " + hostDir + "logo.png, " + hostDir + "css/site.css"), actions);
        // The issue lines are sorted before comparison, so this check does not depend on the order
        // the problems were reported. The extensionless zip entry "readme" is still hosted but
        // draws a warning.
        assertEquals("""
                It is not recommended for zip files to contain files without extensions.
                cannot host resource 'nothing' - missing file extension
                no mime-type for file extension 'xyz' found
                zip is invalid - unsafe path: css/../../up.html""", errors(result).lines().sorted().reduce((a, b) -> a + "\n" + b).orElse(""));
    }

    @Test
    void leavesOutWebInfOfArchives() throws Exception {
        // A WEB-INF entry in an archive is left out of the hosted set and raises an issue. The
        // generated web.xml, with servlet App, is not replaced.
        byte[] site = zip("WEB-INF/web.xml", "css/site.css");
        GenerationResult result = run(GenerationType.DEPLOYMENT, () -> {
            HostGenerationContext host = instance();
            host.addServlet("App").addMapping("/*");
            // With the prefix "/", the zip entry "css/site.css" is hosted as "/css/site.css".
            Set<String> hosted = new HostingProvider().host(host, List.of(attachment("site.zip", site)), "/");
            assertEquals(Set.of("/css/site.css"), hosted);
        });
        assertTrue(result.file(WEB_XML).contains("<servlet-name>App</servlet-name>"), result.file(WEB_XML));
        assertTrue(errors(result).contains("Zip files must not contain 'WEB-INF' folder."), errors(result));
    }
}
