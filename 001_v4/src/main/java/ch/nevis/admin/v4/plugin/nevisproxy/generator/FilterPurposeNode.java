/*
 * One node in a tree of same-purpose filter mappings, holding the mapping, its path and the owning
 * filter's signature. add offers a new mapping to the children first, and this node keeps it only
 * when no child took it and its path starts with this node's path. generateExclusionRegex walks
 * the tree top down, adding each child's path as a regex to its parent mapping's ExcludeUrlRegex.
 */
package ch.nevis.admin.v4.plugin.nevisproxy.generator;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;
import ch.nevis.admin.v4.plugin.base.generation.generator.authors.PatternRequirementAuthor;

import java.util.ArrayList;
import java.util.List;

public class FilterPurposeNode {

    private static final Logger LOG = ServiceProvider.get(LogService.class).getLogger(FilterPurposeNode.class);

    private final RequirementsAggregator aggregator;
    private Signature signature;
    private String mapping;
    private String path;
    private List<FilterPurposeNode> children = new ArrayList<>();

    FilterPurposeNode(String mapping, String path, Signature signature, RequirementsAggregator aggregator) {
        this.mapping = mapping;
        this.path = path;
        this.signature = signature;
        this.aggregator = aggregator;
    }

    String getPath() {
        return this.path;
    }

    String getMapping() {
        return this.mapping;
    }

    /**
     * Returns true when this node or one of its descendants takes the new child.
     */
    boolean add(String newMapping, String newPath, Signature signature) {
        // only add child if mapping ends with "/*"
        if (!mapping.endsWith("/*")) {
            return false;
        }
        // try to fit into children
        boolean added = false;
        // Every child is tried, not just the first that accepts, so overlapping children can each
        // receive the same mapping.
        for (FilterPurposeNode child : children) {
            if (child.add(newMapping, newPath, signature)) {
                added = true;
            }
        }

        // If no child took it and the path lies outside this node, returning false lets the caller
        // try elsewhere.
        if (added || !newPath.startsWith(path)) {
            return added;
        }

        FilterPurposeNode newChild = new FilterPurposeNode(newMapping, newPath, signature, aggregator);
        children.add(newChild);
        return true;
    }

    void generateExclusionRegex() {
        Signature mappingSignature = signature.at(FilterMapping.NODE, mapping);

        for (FilterPurposeNode child : children) {
            String childPath = child.getPath();
            String regex = asRegex(childPath);

            LOG.debug("on mapping '{}' for filter '{}' exclude '{}'", mapping, signature.lastParticle(), regex);
            PatternRequirementAuthor author = new PatternRequirementAuthor(Current.pattern());

            // Each child adds its regex as a "|"-separated part of the parent mapping's
            // ExcludeUrlRegex. For example, children with paths "/a/b/" and "/a/c" contribute
            // "^/a/b/.*$" and "^/a/c$".
            new RequirementBuilder(aggregator, mappingSignature.at("ExcludeUrlRegex"), author)
                .mustContain("|", regex);

            child.generateExclusionRegex();
        }

    }

    /**
     * Anchors the path and escapes only parentheses; a trailing slash also matches everything
     * below it. For example, "/app(1)/" gives "^/app\(1\)/.*$" and "/app/x" gives "^/app/x$".
     */
    private String asRegex(String path) {
        StringBuilder sb = new StringBuilder();
        sb.append("^");
        String escapedPath = path.replace("(", "\\(").replace(")", "\\)");
        sb.append(escapedPath);
        if (escapedPath.endsWith("/")) {
            sb.append(".*");
        }
        sb.append("$");

        return sb.toString();
    }
}
