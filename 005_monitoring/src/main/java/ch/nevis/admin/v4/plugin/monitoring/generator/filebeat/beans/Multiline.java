/*
 * Holds the multiline settings of one prospector and converts them to a mapping with the keys
 * pattern, negate and match. Each key is written only when its value is non-null. An all-null
 * instance therefore yields an empty mapping, which Prospector.toNode omits.
 */
package ch.nevis.admin.v4.plugin.monitoring.generator.filebeat.beans;

import ch.nevis.admin.v4.core.api.node.MappingNode;
import ch.nevis.admin.v4.core.api.node.Node;
import ch.nevis.admin.v4.plugin.monitoring.convertor.Convertor;

public class Multiline implements Convertor {

    private String pattern;

    /**
     * A Boolean rather than a boolean, so an unset value can be left out of the output instead of
     * being written as false.
     */
    private Boolean negate;

    private String match;

    public String getPattern() {
        return pattern;
    }

    public Multiline withPattern(String pattern) {
        this.pattern = pattern;
        return this;
    }

    public Boolean isNegate() {
        return negate;
    }

    public Multiline withNegate(Boolean negate) {
        this.negate = negate;
        return this;
    }

    public String getMatch() {
        return match;
    }

    public Multiline withMatch(String match) {
        this.match = match;
        return this;
    }

    @Override
    public Node toNode() {
        MappingNode doc = Convertor.getFactory().mapping();
        if (this.pattern != null) {
            doc.val("pattern", this.pattern);
        }
        if (this.negate != null) {
            doc.val("negate", this.negate);
        }
        if (this.match != null) {
            doc.val("match", this.match);
        }
        return doc;
    }
}
