/*
 * Represents a signature as an ordered list of elements and a matching flat string. Each element
 * is either a bare key or a "key:value" pair, and in the string every element is preceded by '|'.
 * The constructors, at (which copies into a new instance and appends one element) and parse (which
 * reads a string back) fill both forms together. toString, startsWith, compareTo, equals and
 * hashCode then work on the string, while length, element, key, value and lastParticle work on the
 * list.
 */
package ch.nevis.admin.v4.plugin.base.generation.generator;

import java.util.ArrayList;
import java.util.List;

/**
 * Immutable signature, backed by a string.
 */
public class StringSignature implements Signature
{
    private static final char DELIMITER = '|';

    private static final char COLON = ':';

    private String asString;

    private final List<String> elements = new ArrayList<>();

    /**
     * Constructs an empty signature.
     */
    StringSignature()
    {
        asString = "";
    }

    /**
     * Constructs a signature from values.
     *
     * @param particles
     *            The particles.
     */
    StringSignature(String... particles)
    {
        // Particles are read in pairs, and a trailing odd particle becomes a bare element. For
        // example ("Key", "a.b", "x") gives the string "|Key:a.b|x" and the elements "Key:a.b" and
        // "x".
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < particles.length; i += 2)
        {
            builder.append(DELIMITER)
                   .append(particles[i]);

            if (i + 1 < particles.length)
            {
                builder.append(COLON)
                       .append(particles[i + 1]);
                elements.add(particles[i] + ":" + particles[i + 1]);
            }
            else
            {
                elements.add(particles[i]);
            }
        }

        asString = builder.toString();
    }

    /**
     * Derives the signature from this signature, by adding a key value pair.
     *
     * @param key
     *            The key.
     * @param value
     *            The value.
     * @return The new signature.
     */
    @Override
    public Signature at(String key, String value)
    {
        // The receiver is left unchanged. A null value appends a bare key, so at("b", null) on
        // "|a:1" gives "|a:1|b".
        StringSignature ss = new StringSignature();
        ss.elements
          .addAll(elements);
        if (value != null)
        {
            String pair = key + ":" + value;
            ss.elements
              .add(pair);
            ss.asString = asString + DELIMITER + pair;
        }
        else
        {
            ss.elements
              .add(key);
            ss.asString = asString + DELIMITER + key;
        }

        return ss;
    }

    /**
     * Parses the signature.
     *
     * @param signature
     *            The signature.
     * @return The parsed signature.
     */
    static public StringSignature parse(String signature)
    {
        StringSignature ss = new StringSignature();
        if (signature != null && !signature.isEmpty())
            {
            int nextDelim;
            char delim = DELIMITER;
            
            // A leading '/' switches the delimiter to '/'. A path such as "/a/b:1" yields the
            // elements "a" and "b:1", and the string becomes "|a|b:1" once the delimiters are
            // rewritten to '|'.
            if (signature.startsWith("/"))
            {
                delim = '/';
            }
            
            // Prepending the delimiter lets scanning always start at index 1. For example "a:1|b"
            // becomes "|a:1|b", which gives "a:1" and then, when no further delimiter is found,
            // the remainder "b".
            if (signature.charAt(0) != delim)
            {
                signature = delim + signature;
            }

            int start = 1;
            do
            {
                nextDelim = signature.indexOf(delim, start);

                if (nextDelim > start)
                {
                    String element = signature.substring(start, nextDelim);
                    ss.elements
                      .add(element);
                    start = nextDelim + 1;
                }
                else
                {
                    String element = signature.substring(start);
                    if (element.length() > 0)
                    {
                        ss.elements
                          .add(element);
                    }
                    // The loop ends only through this break, once no delimiter lies beyond the
                    // current start.
                    break;
                }
            } while (start >= 0);
            ss.asString = signature.replace(delim, DELIMITER);
        }

        return ss;
    }

    @Override
    public int length()
    {
        return elements.size();
    }

    @Override
    public boolean startsWith(Signature prefixSignature)
    {
        String prefix = prefixSignature.toString();
        // The prefix must end on an element boundary. "|a:1|b" starts with "|a" and with "|a:1"
        // because the next character is ':' or '|', but "|ab" does not start with "|a".
        if (asString.startsWith(prefix))
        {
            int len = prefix.length();
            if (asString.length() == len)
            {
                return true;
            }
            else
            {
                char next = asString.charAt(len);
                return next == COLON || next == DELIMITER;
            }
        }
        else
        {
            return false;
        }
    }

    @Override
    public String lastParticle()
    {
        // Takes the text after the first colon of the final element. On an empty signature the
        // list lookup throws.
        String lastElement = elements.get(elements.size() - 1);
        if (lastElement.indexOf(COLON) > 0)
        {
            return lastElement.substring(lastElement.indexOf(COLON) + 1);
        }
        else
        {
            return lastElement;
        }
    }

    @Override
    public String element(int n)
    {
        return elements.get(n);
    }

    @Override
    public String key(int n)
    {
        String particle = elements.get(n);
        // Only a colon after index 0 counts as a separator, so "Key:a:b" splits into key "Key" and
        // value "a:b".
        int colonPos = particle.indexOf(COLON);
        if (colonPos > 0)
        {
            return particle.substring(0, colonPos);
        }
        else
        {
            return particle;
        }
    }

    @Override
    public String value(int n)
    {
        String particle = elements.get(n);
        // Uses the same split as key; bare elements have no value and give null.
        int colonPos = particle.indexOf(COLON);
        if (colonPos > 0)
        {
            return particle.substring(colonPos + 1);
        }
        else
        {
            return null;
        }
    }

    @Override
    public int compareTo(Signature o)
    {
        return asString.compareToIgnoreCase(o.toString());
    }

    @Override
    public String toString()
    {
        return asString;
    }

    @Override
    public boolean equals(Object obj)
    {
        // Any object whose toString matches the string form exactly counts as equal, not only
        // signatures.
        return obj != null && obj.toString().equals(asString);
    }

    @Override
    public int hashCode()
    {
        // Lower-casing first gives strings that differ only in case the same hash, in line with
        // the case-insensitive compareTo.
        return asString.toLowerCase().hashCode();
    }
}
