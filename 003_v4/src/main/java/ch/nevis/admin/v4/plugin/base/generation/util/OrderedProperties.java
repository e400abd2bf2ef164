/*
 * Writes properties in the order their keys were first put, each optionally preceded by a "# "
 * comment line. put records the key in a LinkedHashSet before storing it in the Properties table.
 * store writes the standard header once, then stores each key through its own one-entry Properties
 * and copies that output minus its date line. This way every line gets the usual Properties
 * escaping; for example, the value x=y is written as x\=y.
 */
package ch.nevis.admin.v4.plugin.base.generation.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import static java.nio.charset.StandardCharsets.ISO_8859_1;

/**
 * Properties which are stored in the order they were set, each key preceded by its comment, if any.
 */
public class OrderedProperties extends Properties {
    private static final long serialVersionUID = 1L;

    /**
     * A LinkedHashSet keeps the first insertion position, so putting an existing key again changes
     * its value but not its place in the output.
     */
    private final Set<Object> order = new LinkedHashSet<>();
    /**
     * Comments may be set before or after the key is put, but only keys recorded in order are
     * written.
     */
    private final Map<Object, String> comments = new HashMap<>();

    @Override
    public synchronized Object put(Object key, Object value) {
        order.add(key);
        return super.put(key, value);
    }

    /**
     * @param key  the property key
     * @param text the comment written in the line before the key
     */
    public void comment(String key, String text) {
        comments.put(key, text);
    }

    @Override
    public void store(OutputStream out, String comments) throws IOException {
        // An empty Properties writes the caller's header comment, if any, and the date line
        // exactly once for the whole file.
        new Properties().store(out, comments);
        for (Object key : order) {
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            single(key).store(line, null);
            // Storing with a null comment makes the first line the date, which withoutDate removes
            // before the key line is copied out.
            out.write((commentLine(key) + withoutDate(line.toString(ISO_8859_1))).getBytes(ISO_8859_1));
        }
        out.flush();
    }

    private Properties single(Object key) {
        Properties single = new Properties();
        single.put(key, get(key));
        return single;
    }

    private String commentLine(Object key) {
        return comments.containsKey(key) ? "# " + comments.get(key) + System.lineSeparator() : "";
    }

    private static String withoutDate(String stored) {
        // Searching for '\n' handles both "\n" and "\r\n" endings; if there is no newline, -1 + 1
        // = 0 keeps the whole string.
        return stored.substring(stored.indexOf('\n') + 1);
    }
}
