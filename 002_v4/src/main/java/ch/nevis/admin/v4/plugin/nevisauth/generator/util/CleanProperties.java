package ch.nevis.admin.v4.plugin.nevisauth.generator.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Properties whose stored form has no date comment line, so the same content gives the same file
 * on every generation.
 */
public class CleanProperties extends Properties {

    @Override
    public void store(OutputStream out, String comments) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        super.store(buffer, comments);
        String content = buffer.toString(StandardCharsets.ISO_8859_1);
        // The date is the last of the leading comment lines; keys starting with '#' are escaped.
        int dateStart = 0;
        int end = 0;
        while (content.startsWith("#", end)) {
            dateStart = end;
            end = content.indexOf('\n', end) + 1;
        }
        out.write((content.substring(0, dateStart) + content.substring(end)).getBytes(StandardCharsets.ISO_8859_1));
    }
}
