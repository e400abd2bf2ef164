/*
 * Holds the text fields shown for a keystore or truststore on a pattern's report and publishes
 * them as dynamic data. A bean is built either from a name or from a node read through loadFrom.
 * report fills the pattern fields from the provider, sets usage to a link to the current
 * deployable pattern, lets the provider add details, then calls done, which serialises the fields
 * and registers the node under the subclass key.
 */
package ch.nevis.admin.v4.plugin.base.generation.reports;

import ch.nevis.admin.v4.core.api.annotation.Plugin;
import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.node.MappingNode;
import ch.nevis.admin.v4.core.api.node.Node;
import ch.nevis.admin.v4.core.api.pattern.DeployablePattern;
import ch.nevis.admin.v4.core.api.pattern.Pattern;
import ch.nevis.admin.v4.core.api.project.ConfigurationProject;
import ch.nevis.admin.v4.plugin.base.generation.pki.StoreProvider;

import java.util.Objects;

/**
 * Represents a store in a pattern's report.
 * <p>
 * Via the bean's data a store can be rendered on the pattern's report page.
 * </p>
 */
public abstract class StoreBean extends ReportBeanBase {

    /**
     * Names of these fields become the node keys in storeTo and loadFrom, so renaming one changes
     * the stored layout.
     */
    String name;
    String patternName;
    String patternId;
    String patternTypeName;
    String remarks;
    String usage;


    protected StoreBean(String name) {
        Objects.requireNonNull(name);

        this.name = name;
    }

    /**
     * The null check of the other constructor is not applied; name stays null when the node has no
     * name key.
     */
    protected StoreBean(MappingNode node) {
        loadFrom(this, node);
    }

    public MappingNode done() {
        MappingNode node = Node.mapping();
        storeTo(this, node);
        // Each call registers one more node; the subclass key decides whether it is listed as
        // keystore or truststore.
        Current.dynamicDataRegistry().addNode(getKey(), "unused", node);
        return node;
    }


    public abstract String getKey();

    public String getName() {
        return name;
    }

    public String getPatternName() {
        return patternName;
    }

    public void setPatternName(String patternName) {
        this.patternName = patternName;
    }

    public String getPatternId() {
        return patternId;
    }

    public void setPatternId(String patternId) {
        this.patternId = patternId;
    }

    public String getPatternTypeName() {
        return patternTypeName;
    }

    public void setPatternTypeName(String patternTypeName) {
        this.patternTypeName = patternTypeName;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getUsage() {
        return usage;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public void report(StoreProvider storeProvider) {

        // Providers that are not patterns leave the three pattern fields unset; a Pattern here
        // needs a Plugin annotation, since plugin is dereferenced.
        if (storeProvider instanceof Pattern) {
            Pattern pattern = (Pattern) storeProvider;
            Plugin plugin = pattern.getClass().getAnnotation(Plugin.class);
            setPatternId(Current.configurationProject().getPatternId(pattern));
            setPatternName(Current.configurationProject().getPatternName(pattern));
            setPatternTypeName(plugin.value());
        }

        DeployablePattern deployable = Current.generationContext().getDeployablePattern();
        ConfigurationProject project = Current.configurationProject();
        String ownerName = project.getPatternName(deployable);
        String ownerId = project.getPatternId(deployable);
        setUsage("<a href=\"pattern://" + ownerId + "\">" + ownerName + "</a>");
        // addDetails runs before done, so whatever it sets on the bean ends up in the registered
        // node.
        storeProvider.addDetails(this);
        done();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StoreBean storeBean = (StoreBean) o;
        // Only name, pattern name and pattern id take part; remarks, usage and type name affect
        // neither equals nor hashCode.
        return Objects.equals(name, storeBean.name) && Objects.equals(patternName, storeBean.patternName) && Objects.equals(patternId, storeBean.patternId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, patternName, patternId);
    }
}
