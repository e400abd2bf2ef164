// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

/** Stream utilities; text is UTF-8. Streams passed in are not closed. */
public final class StreamHelper {

    private StreamHelper() {
    }

    public static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The whole stream, null for a null stream. */
    public static byte[] readFully(InputStream in) {
        if (in == null) {
            return null;
        }
        try {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        in.transferTo(out);
        out.flush();
    }

    /** One stream reading the given streams in order. */
    public static InputStream concat(List<InputStream> streams) {
        return new SequenceInputStream(Collections.enumeration(streams));
    }
}
