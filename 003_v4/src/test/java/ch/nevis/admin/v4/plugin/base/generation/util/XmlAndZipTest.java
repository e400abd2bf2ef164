/*
 * Tests two helpers inside a DEPLOYMENT runner. XMLHelper marshals a JAXB log4j configuration and
 * writes authorship comments for tracked elements. ZipHelper unzips an archive, returns only
 * entries that pass a filter, and records rejected or dangerous entries as issues on the result.
 */
package ch.nevis.admin.v4.plugin.base.generation.util;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.generation.GenerationType;
import ch.nevis.admin.v4.core.api.runner.GenerationResult;
import ch.nevis.admin.v4.core.api.runner.GenerationRunner;
import ch.nevis.admin.v4.jaxb.log4j.Appender;
import ch.nevis.admin.v4.jaxb.log4j.Log4JConfiguration;
import ch.nevis.admin.v4.plugin.base.generation.generator.AuthorshipTracker;
import ch.nevis.admin.v4.plugin.base.generation.generator.authors.PatternRequirementAuthor;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.file.Paths;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.jupiter.api.Assertions.assertEquals;

class XmlAndZipTest {

    @Test
    void xmlNamesTheSourceOfTrackedElements() {
        GenerationResult result = new GenerationRunner(GenerationType.DEPLOYMENT).pattern("p1", "Proxy").run(() -> {
            Log4JConfiguration configuration = new Log4JConfiguration();
            Appender appender = new Appender();
            appender.setName("SERVER");
            appender.setClazz("org.apache.log4j.ConsoleAppender");
            configuration.getAppender().add(appender);
            AuthorshipTracker authors = new AuthorshipTracker();
            authors.trackAuthor(appender, new PatternRequirementAuthor(Current.pattern()));
            // The doctype string comes right after the XML declaration, and the file lands at the
            // directory plus the artifact name, here /var/opt/x/conf/log4j.xml.
            XMLHelper.getInstance().marshall(configuration,
                    Current.provisioningBuilder().directory(Paths.get("/var/opt/x/conf")).artifact("log4j.xml"), "<!DOCTYPE x>", authors);
        });
        // The output is stripped before comparison, so only its content counts and not the
        // whitespace around it.
        assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE x>\n<log4j:configuration>\n    <!-- source: pattern://p1 -->\n"
                + "    <appender name=\"SERVER\" class=\"org.apache.log4j.ConsoleAppender\"/>\n</log4j:configuration>", result.file("/var/opt/x/conf/log4j.xml").strip());
    }

    @Test
    void zipEntriesAreExtractedAndUnsafeOnesReported() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            // Each entry holds its own name as content, so extracted text shows where it came
            // from; "dir/" is a directory entry, "../evil.txt" climbs out of the target, and
            // "other.txt" fails the filter.
            for (String name : new String[]{"dir/", "dir/a.txt", "../evil.txt", "other.txt"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes());
            }
        }
        Map<String, String> files = new TreeMap<>();
        GenerationResult result = new GenerationRunner(GenerationType.DEPLOYMENT).pattern("p1", "Proxy").run(() -> {
            // The filter accepts names starting with "dir/", yet only "dir/a.txt" comes back, so
            // the directory entry "dir/" passes the filter but is not in the returned map.
            Map<String, InputStream> entries = ZipHelper.getInstance().unzip(new ByteArrayInputStream(zip.toByteArray()), null,
                    entry -> entry.getName().startsWith("dir/"));
            for (Map.Entry<String, InputStream> entry : entries.entrySet()) {
                files.put(entry.getKey(), new String(entry.getValue().readAllBytes()));
            }
        });
        assertEquals(Map.of("dir/a.txt", "dir/a.txt"), files);
        // The path that climbs out is an ERROR, while the entry rejected by the filter is only a
        // WARNING; both use GENERATION_UNEXPECTED_ERROR, and neither stops "dir/a.txt" from being
        // extracted.
        assertEquals("[ERROR GENERATION_UNEXPECTED_ERROR {}: zip is invalid - unsafe path: ../evil.txt, "
                + "WARNING GENERATION_UNEXPECTED_ERROR {}: zip is invalid - unexpected path: other.txt]", result.issues().toString());
    }
}
