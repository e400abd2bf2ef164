/*
 * For one filter purpose, gathers the URL patterns of the mappings of every filter added with that
 * purpose and arranges them into trees of nested paths. add must be called for each filter before
 * build. build walks the patterns in sorted order, groups those whose path starts with the current
 * root's path under that root, and has each root add exclusion regexes, so an outer mapping
 * excludes the paths of the mappings nested in it.
 */
package ch.nevis.admin.v4.plugin.nevisproxy.generator;

import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;
import ch.nevis.admin.v4.plugin.base.generation.util.MappingHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class FilterPurposeChain {

    private static final Logger LOG = ServiceProvider.get(LogService.class).getLogger(FilterPurposeChain.class);

    private final RequirementsAggregator aggregator;
    private final FilterPurpose purpose;
    List<FilterPurposeNode> trees = new ArrayList<>();
    TreeMap<String, Signature> mappings = new TreeMap<>();

    FilterPurposeChain(RequirementsAggregator aggregator, FilterPurpose purpose) {
        this.aggregator = aggregator;
        this.purpose = purpose;
    }

    void add(Signature filterSignature) {
        String filterName = filterSignature.lastParticle();

        for (String key : aggregator.groupRequirementsByKey(filterSignature.at(FilterMapping.NODE)).keySet()) {
            // A mapping on a servlet name has no UrlPattern and takes no part in the nesting.
            String mapping = aggregator.stringValue(filterSignature.at(FilterMapping.NODE, key).at("UrlPattern")).orElse(null);
            // A servlet-name mapping has no UrlPattern and is skipped, so it takes no part in the
            // nesting.
            if (mapping == null) {
                continue;
            }
            LOG.debug("found filter '{} on mapping '{}' with purpose '{}'", filterName, mapping, purpose);
            mappings.put(mapping, filterSignature);
        }

    }

    void build() {
        // build tree
        FilterPurposeNode currentRoot = null;

        if (mappings.isEmpty()) {
            LOG.warn("found filter without filter-mappings");
            return;
        }

        for (Map.Entry<String, Signature> kv : mappings.entrySet()) {
            String mapping = kv.getKey();
            String path = MappingHelper.toPath(mapping);
            Signature signature = kv.getValue();

            if (currentRoot == null) {
                currentRoot = new FilterPurposeNode(mapping, path, signature, aggregator);
                continue;
            }

            String currentRootPath = currentRoot.getPath();
            // Only the current root is compared. Because entries arrive sorted, a path outside it
            // means no later entry belongs to it, so the root is stored and a new tree is started.
            if (path.startsWith(currentRootPath)) {
                currentRoot.add(mapping, path, signature);
                continue;
            }

            trees.add(currentRoot);
            currentRoot = new FilterPurposeNode(mapping, path, signature, aggregator);
        }
        // Stores the last tree; currentRoot is set here because the empty case returned early.
        trees.add(currentRoot);

        for (FilterPurposeNode root : trees) {
            root.generateExclusionRegex();
        }
    }

}
