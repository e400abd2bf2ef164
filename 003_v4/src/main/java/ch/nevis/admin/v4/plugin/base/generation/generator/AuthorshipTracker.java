/*
 * Records which authors contributed to each bean object and reports them as one comma-separated
 * string. Beans are map keys compared by equals and hashCode. Each author is stored as its
 * toString form in a TreeSet, so a bean's authors come back sorted and without repeats.
 */
package ch.nevis.admin.v4.plugin.base.generation.generator;

import ch.nevis.admin.v4.plugin.base.generation.generator.authors.RequirementAuthor;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

public class AuthorshipTracker {

    private final Map<Object, Set<String>> authors = new LinkedHashMap<>();

    public void trackAuthor(Object bean, RequirementAuthor author) {
        String authorId = author.toString();
        authors.computeIfAbsent(bean, b -> new TreeSet<>()).add(authorId);
    }

    public String getAuthors(Object bean) {
        if (authors.containsKey(bean)) {
            return authors.get(bean).stream().distinct().collect(Collectors.joining(", "));
        }
        // A bean that was never tracked yields null, not an empty string.
        return null;
    }

}
