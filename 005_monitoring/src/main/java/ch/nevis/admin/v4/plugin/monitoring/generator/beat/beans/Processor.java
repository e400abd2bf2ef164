package ch.nevis.admin.v4.plugin.monitoring.generator.beat.beans;

import ch.nevis.admin.v4.core.api.node.MappingNode;
import ch.nevis.admin.v4.core.api.node.Node;
import ch.nevis.admin.v4.core.api.node.SequenceNode;
import ch.nevis.admin.v4.plugin.monitoring.convertor.Convertor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Processor provides capability to manipulate
 * captured fields before emitted to Elasticsearch or Logstash. For example,
 * it can be used to Drop or Rename fields.
 */
public abstract class Processor<T> implements Convertor {

    /**
     * toString gives the key prefix: DROP_FIELD yields "drop_fields" and RENAME yields "rename".
     */
    protected enum ActionType {
        DROP_FIELD("drop_fields"), RENAME("rename");

        private String type;

        ActionType(String type) { this.type = type; }

        @Override
        public String toString() { return this.type; }
    }

    /**
     * This is package-private so subclass constructors can set it. toNode needs it non-null
     * whenever fields are present.
     */
    ActionType action;
    private List<T> fields;

    /**
     * Gets type of Action. For example, it can be Rename or Drop fields.
     * @return action type
     */
    public ActionType getAction() {
        return action;
    }

    /**
     * Gets a list of {@link RenameObject} or {@link String}.
     * It depends on action. For Rename, {@link #fields} will contain
     * {@link RenameObject}. For Drop, {@link #fields} will contain
     * {@link String}
     * @return list of {@link RenameObject} or {@link String}
     */
    public List<T> getFields() {
        return fields;
    }

    /**
     * Adds field to {@link #fields}
     * @param field a field
     * @return this
     */
    public Processor addField(T field) {
        // The list is created lazily. The raw Processor return type means chained calls lose T.
        if (fields == null) {
            fields = new ArrayList<>();
        }
        fields.add(field);
        return this;
    }

    /**
     * Adds field to {@link #fields}
     * @param fields fields
     * @return this
     */
    public Processor addFields(T[] fields) {
        if (this.fields == null) {
            this.fields = new ArrayList<>();
        }
        this.fields.addAll(Arrays.asList(fields));
        return this;
    }

    @Override
    public Node toNode() {
        MappingNode doc = Convertor.getFactory().mapping();
        // With no fields, the result is an empty mapping and action is never read.
        if (fields != null && !fields.isEmpty()) {
            SequenceNode list = Convertor.getFactory().sequence();
            fields.forEach((field) -> {
                // RenameObject entries are nested as their own nodes. Any other value, such as a
                // String for drop, is added as is.
                if (field instanceof RenameObject) {
                    list.val(((RenameObject)field).toNode());
                } else {
                    list.val(field);
                }
            });
            // For example, DROP_FIELD gives the key "drop_fields.fields" and RENAME gives
            // "rename.fields".
            String docKey = String.format("%s.fields", action.toString());
            doc.val(docKey, list);
        }
        return doc;
    }
}
