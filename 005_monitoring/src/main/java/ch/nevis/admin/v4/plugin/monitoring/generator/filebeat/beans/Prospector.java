/*
 * Describes one filebeat input: log paths, excluded file patterns, the fields_under_root flag,
 * custom fields and optional multiline settings. It is built with fluent add/with methods, and the
 * lists are created on the first add. toNode emits each part only when it is set and non-empty, so
 * unset parts never appear as empty keys in filebeat.yml.
 */
package ch.nevis.admin.v4.plugin.monitoring.generator.filebeat.beans;

import ch.nevis.admin.v4.core.api.node.MappingNode;
import ch.nevis.admin.v4.core.api.node.Node;
import ch.nevis.admin.v4.core.api.node.SequenceNode;
import ch.nevis.admin.v4.plugin.monitoring.convertor.Convertor;
import ch.nevis.admin.v4.plugin.monitoring.generator.beat.beans.Fields;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Prospector implements Convertor {

    private List<String> paths;

    private List<String> excludeFiles;

    private Boolean fieldsUnderRoot;

    private Fields fields;

    private Multiline multiline;

    public List<String> getPaths() {
        return paths;
    }

    /**
     * Duplicates are kept; entries are written in the order they were added.
     */
    public Prospector addPath(String path) {
        if (this.paths == null) {
            this.paths = new ArrayList<>();
        }
        this.paths.add(path);
        return this;
    }

    /**
     * With no arguments this still creates an empty list, which toNode skips.
     */
    public Prospector addPaths(String... paths) {
        if (this.paths == null) {
            this.paths = new ArrayList<>();
        }
        this.paths.addAll(Arrays.asList(paths));
        return this;
    }

    public List<String> getExcludeFiles() {
        return excludeFiles;
    }

    public Prospector addExcludeFile(String excludeFile) {
        if (this.excludeFiles == null) {
            this.excludeFiles = new ArrayList<>();
        }
        this.excludeFiles.add(excludeFile);
        return this;
    }

    public Prospector addExcludeFiles(String... excludeFiles) {
        if (this.excludeFiles == null) {
            this.excludeFiles = new ArrayList<>();
        }
        this.excludeFiles.addAll(Arrays.asList(excludeFiles));
        return this;
    }

    public Boolean isFieldsUnderRoot() {
        return fieldsUnderRoot;
    }

    public Prospector withFieldsUnderRoot(Boolean fieldsUnderRoot) {
        this.fieldsUnderRoot = fieldsUnderRoot;
        return this;
    }

    public Fields getFields() {
        return fields;
    }

    public Prospector withFields(Fields fields) {
        this.fields = fields;
        return this;
    }

    public Multiline getMultiline() {
        return multiline;
    }

    public Prospector withMultiline(Multiline multiline) {
        this.multiline = multiline;
        return this;
    }

    @Override
    public Node toNode() {
        MappingNode doc = Convertor.getFactory().mapping();
        if (paths != null && !this.paths.isEmpty()) {
            SequenceNode list = Convertor.getFactory().sequence();
            // Every path gets "*" appended so rotated files sharing the prefix also match. For
            // example, "/var/log/app.log" becomes "/var/log/app.log*", which also covers
            // "app.log.1".
            paths.stream().map(path -> path + "*").forEach(list::val);
            doc.val("paths", list);
        }

        if (excludeFiles != null && !this.excludeFiles.isEmpty()) {
            SequenceNode list = Convertor.getFactory().sequence();
            excludeFiles.forEach(list::val);
            doc.val("exclude_files", list);
        }

        // Written only when explicitly set, so a null leaves the key out.
        if (this.fieldsUnderRoot != null) {
            doc.val("fields_under_root", fieldsUnderRoot);
        }

        if (this.fields != null) {
            // Fields and multiline are nested only if their mapping has at least one entry.
            MappingNode fieldsNode = (MappingNode) this.fields.toNode();
            if (fieldsNode.size() > 0) {
                doc.val("fields", fieldsNode);
            }
        }

        if (this.multiline != null) {
            MappingNode multilineNode = (MappingNode) this.multiline.toNode();
            if (multilineNode.size() > 0) {
                doc.val("multiline", multilineNode);
            }
        }

        return doc;
    }
}
