/*
 * Holds the settings of one journal input and turns them into a mapping node with the keys paths,
 * seek, include_matches, fields_under_root and fields. The builder-style setters return this so
 * calls can be chained. The with... setters replace their value, while addMatch and addMatches
 * append to one list that both share. toNode always writes paths, as an empty sequence when none
 * were set, and leaves out each other key when its value is unset or empty.
 */
package ch.nevis.admin.v4.plugin.monitoring.generator.journalbeat.beans;

import ch.nevis.admin.v4.core.api.node.MappingNode;
import ch.nevis.admin.v4.core.api.node.Node;
import ch.nevis.admin.v4.core.api.node.SequenceNode;
import ch.nevis.admin.v4.plugin.monitoring.convertor.Convertor;
import ch.nevis.admin.v4.plugin.monitoring.generator.beat.beans.Fields;

import java.util.ArrayList;
import java.util.List;

public class InputPath implements Convertor {

    private List<String> paths;
    private String seek;
    private List<String> matches;
    private Boolean fieldsUnderRoot;
    private Fields fields;

    public List<String> getPaths() {
        return paths;
    }

    public InputPath withPaths(List<String> paths) {
        this.paths = paths;
        return this;
    }

    public String getSeek() {
        return seek;
    }

    public InputPath withSeek(String seek) {
        this.seek = seek;
        return this;
    }

    public List<String> getMatches() {
        return matches;
    }

    /**
     * Creates the list on first use, so matches collect across any mix of addMatch and addMatches
     * calls instead of replacing earlier ones.
     */
    public InputPath addMatch(String match) {
        if (matches == null) {
            matches = new ArrayList<>();
        }
        matches.add(match);
        return this;
    }

    public InputPath addMatches(List<String> matches) {
        if (this.matches == null) {
            this.matches = new ArrayList<>();
        }
        this.matches.addAll(matches);
        return this;
    }

    public Boolean getFieldsUnderRoot() {
        return fieldsUnderRoot;
    }

    public InputPath withFieldsUnderRoot(Boolean fieldsUnderRoot) {
        this.fieldsUnderRoot = fieldsUnderRoot;
        return this;
    }

    public Fields getFields() {
        return fields;
    }

    public InputPath withFields(Fields fields) {
        this.fields = fields;
        return this;
    }

    @Override
    public Node toNode() {
        // Keys are added in a fixed order: paths first, then the optional entries.
        final MappingNode doc = Convertor.getFactory().mapping();

        // The paths key is written even when paths is null, so every rendered input has a paths
        // sequence, possibly empty.
        SequenceNode pathsNode = Convertor.getFactory().sequence();
        if (paths != null) {
            paths.forEach(path -> pathsNode.val(path));
        }
        doc.val("paths", pathsNode);
        if (seek != null) {
            doc.val("seek", seek);
        }
        // A list that exists but is empty is treated like an unset one, so include_matches never
        // appears as an empty sequence.
        if (matches != null && !matches.isEmpty()) {
            final SequenceNode list = Convertor.getFactory().sequence();
            matches.stream().forEach(match -> list.val(match));
            doc.val("include_matches", list);
        }
        if (fieldsUnderRoot != null) {
            doc.val("fields_under_root", fieldsUnderRoot);
        }
        if (fields != null) {
            // The cast requires Fields.toNode to return a mapping; an empty mapping is dropped, so
            // fields appears only when it has entries.
            final MappingNode fieldsNode = (MappingNode) fields.toNode();
            if (fieldsNode.size() > 0) {
                doc.val("fields", fieldsNode);
            }
        }
        return doc;
    }

}
