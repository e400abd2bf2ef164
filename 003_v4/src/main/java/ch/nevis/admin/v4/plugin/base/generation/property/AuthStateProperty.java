/*
 * Collects string key-value entries in insertion order, read either from a mapping node or from
 * legacy text lines. Both paths feed addProperty, which records a duplicate key as an error and
 * keeps the first value. Any parse or duplicate error makes isValid false until the next reset.
 * reset must run before loading, because it creates the entries map and fills in the default
 * accepted value types.
 */
package ch.nevis.admin.v4.plugin.base.generation.property;

import ch.nevis.admin.v4.core.api.annotation.Parameter;
import ch.nevis.admin.v4.core.api.annotation.Plugin;
import ch.nevis.admin.v4.core.api.annotation.UIComponent;
import ch.nevis.admin.v4.core.api.node.MappingNode;
import ch.nevis.admin.v4.core.api.node.Node;
import ch.nevis.admin.v4.core.api.node.NodeType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Various elements that contain arbitrary string key-value pairs.
 *
 * Legacy text lines are parsed either as {@code value->name} or as {@code name=value}.
 */
@Plugin(value = "AuthState-Property", description = "Set AuthState property elements.")
@UIComponent("KeyValuePropertyComponent")
public class AuthStateProperty extends PropertyBase<String> {

    @Parameter
    private List<String> separators = new ArrayList<>();

    @Parameter
    private List<String> switchedSeparators = new ArrayList<>();

    @Parameter
    private List<String> valueTypes = new ArrayList<>();

    /**
     * With the default "->", every line using that arrow is reported as an error but is still
     * parsed below.
     */
    @Parameter
    private String problematicSeparator = "->";

    private Map<String, String> entries;
    private boolean loadingError;
    private boolean loadedLegacy;

    @Override
    protected void loadText(String line) {
        if (line == null) {
            return;
        }

        // The legacy warning appears at most once per instance, because reset leaves loadedLegacy
        // set.
        if (loadedLegacy == false) {
            warn("Found legacy configuration which should be migrated.");
            loadedLegacy = true;
        }

        if (problematicSeparator != null
                && line.contains(problematicSeparator)) {
            String message = String.format("Found problematic separator '%s'. Enforcing migration.",
                    problematicSeparator);
            error(message);
        }

        if (line.contains("->")) {
            // Arrow lines put the value first: "a -> b" gives name b and value a. Segments after
            // the second are ignored, and "a->" splits into one part and is rejected.
            String[] valueName = line.split("->");
            if (valueName.length < 2) {
                error("unable to parse line: " + line);
                loadingError = true;
                return;
            }
            String name = valueName[1].trim();
            String value = valueName[0].trim();
            addProperty(name,
                    value);

        } else {
            // Splits at the first '=', so "k = v=w" gives name k and value v=w; "=v" is accepted
            // with an empty name.
            int equalsIndex = line.indexOf('=');
            if (equalsIndex >= 0) {
                String name = line.substring(0,
                        equalsIndex)
                        .trim();
                String value = line.substring(equalsIndex
                        + 1)
                        .trim();
                addProperty(name,
                        value);

            } else {
                error("unable to parse line: " + line);
                loadingError = true;
            }
        }
    }

    @Override
    protected void loadMapping(MappingNode mapping) {
        for (Map.Entry<String, Node> entry : mapping.entries()) {
            String key = entry.getKey()
                    .trim();
            Node node = entry.getValue();

            // The node type's name must appear in valueTypes; any other type throws instead of
            // being recorded as an error.
            String nodeType = node.getType()
                    .toString();
            if (valueTypes.contains(nodeType) == false) {
                throw new PropertyValidationException("value has unsupported type: " + nodeType);
            }
            String value = node.asScalar()
                    .trim();

            addProperty(key,
                    value);
        }
    }

    private void addProperty(String name,
            String value) {

        // On a duplicate key the first value wins, the later one is dropped, and the property
        // becomes invalid.
        if (entries.containsKey(name)) {
            error("Key '" + name + "' must be unique.");
            loadingError = true;
        } else {
            entries.put(name,
                    value);
        }
    }

    @Override
    protected boolean isRequired() {
        return false;
    }

    @Override
    protected boolean isValid() {
        return loadingError == false;
    }

    /**
     * Resets this property to its default state. Default = empty.
     */
    @Override
    protected void reset() {
        // Entries and loadingError are cleared. loadedLegacy keeps its value.
        this.entries = new LinkedHashMap<>();
        this.loadingError = false;

        // Defaults are added only while the list is empty, so repeated resets do not duplicate
        // them and a configured list replaces them entirely.
        if (valueTypes.isEmpty()) {
            valueTypes.add(NodeType.STRING.toString());
            valueTypes.add(NodeType.BOOLEAN.toString());
            valueTypes.add(NodeType.LONG.toString());
            valueTypes.add(NodeType.DOUBLE.toString());
        }
    }

    public boolean hasValue() {
        return entries.isEmpty() == false;
    }

    /**
     * @return Returns read-only view on entries.
     */
    public Map<String, String> getAll() {
        // This view wraps the current map; reset assigns a new map, so a view taken earlier keeps
        // showing the old entries.
        return Collections.unmodifiableMap(entries);
    }
}
