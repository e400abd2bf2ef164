/*
 * Collects string key-value pairs either from a mapping node or from text lines made of key,
 * separator and value. reset must run before loading, since it creates the entry map and compiles
 * the key, value and combined line patterns from the parameters. Both loading paths end in
 * loadKeyValue, which trims, checks the value and then the key, rejects a repeated key and stores
 * the pair. Each element check sets the valid flag, and isValid joins that flag with the
 * minRequired and maxAllowed counts.
 */
package ch.nevis.admin.v4.plugin.base.generation.property;

import ch.nevis.admin.v4.core.api.annotation.Parameter;
import ch.nevis.admin.v4.core.api.annotation.Plugin;
import ch.nevis.admin.v4.core.api.annotation.UIComponent;
import ch.nevis.admin.v4.core.api.node.MappingNode;
import ch.nevis.admin.v4.core.api.node.Node;
import ch.nevis.admin.v4.core.api.node.NodeType;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Plugin(value = "Key-Value", description = "Key-value map with custom separator")
@UIComponent("KeyValuePropertyComponent")
public class KeyValueProperty extends PropertyBase<String> {

    @Parameter
    private Integer minRequired = 0;

    @Parameter
    private Integer maxAllowed;

    /**
     * Joined with "|" into the line pattern without quoting, so a separator containing regex
     * metacharacters such as "." or "|" is read as regex, not literally.
     */
    @Parameter
    private List<String> separators = new ArrayList<>();

    @Parameter
    private List<String> switchedSeparators = new ArrayList<>();

    @Parameter
    private List<String> valueTypes = new ArrayList<>();

    @Parameter
    private String problematicSeparator;

    /**
     * Reluctant by default so the key ends at the first separator: with separator "=", the line
     * "a=b=c" gives key "a" and value "b=c", because the greedy value format takes the rest.
     */
    @Parameter
    private String keyFormat = ".+?";

    @Parameter
    private String valueFormat = ".+";

    @Parameter
    private Boolean sorted = true;

    @Parameter
    private Boolean trimWhitespace = true;

    @Parameter
    private Boolean replaceLineBreaks = false;

    private Pattern keyPattern;
    private Pattern valuePattern;
    private Pattern keyValuePattern;

    private Map<String, String> entries;

    /**
     * Not cleared by reset, so the legacy warning appears at most once per instance.
     */
    private boolean loadedLegacy;

    @Override
    protected boolean isRequired() {
        return minRequired > 0;
    }

    public Map.Entry<String, String> getSingleValue() {
        if (entries.isEmpty()) {
            return null;
        } else if (entries.size() > 1) {
            throw new IllegalStateException("there are multiple values");
        }

        return entries.entrySet().iterator().next();
    }

    @Override
    protected void reset() {
        valid = false;
        // TreeMap orders keys in natural String order, while LinkedHashMap keeps load order.
        entries = Boolean.TRUE.equals(sorted) ? new TreeMap<>() : new LinkedHashMap<>();
        keyPattern = Pattern.compile(keyFormat);
        valuePattern = Pattern.compile(valueFormat);
        // Group 1 is the key with its surrounding whitespace, group 2 the separator and group 3
        // the value; these numbers hold only while keyFormat and valueFormat contain no capturing
        // groups of their own.
        keyValuePattern = Pattern.compile(String.format("^(\\s*%s\\s*)(%s)(\\s*%s\\s*)$",
                keyFormat, String.join("|", separators), valueFormat));
        // The defaults are added to the parameter list itself, so later resets find it non-empty.
        if (valueTypes.isEmpty()) {
            valueTypes.add(NodeType.STRING.toString());
            valueTypes.add(NodeType.BOOLEAN.toString());
            valueTypes.add(NodeType.LONG.toString());
            valueTypes.add(NodeType.DOUBLE.toString());
        }
    }

    @Override
    protected void loadMapping(MappingNode mapping) {
        for (Map.Entry<String, Node> entry : mapping.entries()) {
            final String key = entry.getKey();
            final Node node = entry.getValue();

            if (node == null) {
                throw new PropertyValidationException("found key with null value: " + key);
            }

            final String type = node.getType().toString();
            // Types are compared by NodeType name, so a mapping value of any type outside
            // valueTypes aborts loading with an exception.
            if (!valueTypes.contains(type)) {
                throw new PropertyValidationException("value has unsupported type: " + type);
            }

            final String value = node.asScalar();
            loadKeyValue(key, value);
        }
    }

    @Override
    protected void loadText(String text) {
        if (text == null || "null".equals(text)) {
            throw new PropertyValidationException(MessageConst.TEXT_NULL_ERROR);
        }

        // Blank lines in multi-line text are skipped, but single-line text is always parsed.
        if (text.contains("\n")) {
            for (String line : text.split("\n")) {
                if (!line.trim().isEmpty()) {
                    loadLine(line);
                }
            }
        } else {
            loadLine(text);
        }
    }

    private void loadKeyValue(String k, String v) {
        // Needed because regex groups 1 and 3 keep surrounding whitespace: " a = b " becomes key
        // "a" and value "b".
        if (Boolean.TRUE.equals(trimWhitespace)) {
            k = k.trim();
            v = v.trim();
        }

        // The value is checked first, and && skips the key check when it fails; valid ends up
        // holding the outcome of the last check that ran.
        if (isValidValue(v) && isValidKey(k)) {
            if (entries.containsKey(k)) {
                // A repeated key keeps its first value and reports an error.
                error("Key '" + k + "' must be unique.");
            } else {
                if (Boolean.TRUE.equals(replaceLineBreaks)) {
                    // Turns the two characters backslash and n into a real line break; this
                    // happens after validation, so the format check sees the escaped form.
                    v = v.replace("\\n", "\n");
                }
                entries.put(k, v);
            }
        }
    }

    private void loadLine(String line) {
        if (line == null) {
            return;
        }

        if (!loadedLegacy) {
            warn("Found legacy configuration which should be migrated.");
            loadedLegacy = true;
        }

        // check for problematic separator
        if (problematicSeparator != null && line.contains(problematicSeparator)) {
            final String message = String.format("Found problematic separator '%s'. Enforcing migration.",
                    problematicSeparator);
            // Only reported; the line is still parsed below.
            error(message);
        }

        final Matcher matcher = keyValuePattern.matcher(line);
        if (matcher.matches()) {
            final String key = matcher.group(1);
            final String value = matcher.group(3);
            loadKeyValue(key, value);
        } else if (separators.isEmpty() || !separators.stream().anyMatch(line::contains)) {
            final String message = MessageFormat.format(MessageConst.INVALID_SEPARATOR, String.join("|", separators));
            error(message);
        } else {
            final String msg = MessageFormat.format(MessageConst.WRONG_FORMAT_KEY_VALUE_ERROR, keyFormat, valueFormat);
            error(msg);
        }

    }

    @Override
    protected boolean isValid() {
        boolean result = Validator.isValidMinRequired(minRequired, entries.size());
        if (!Validator.isValidMaxAllowed(maxAllowed, entries.size())) {
            result = false;
        }
        return valid && result;
    }

    public boolean hasValue() {
        return valid && !entries.isEmpty();
    }

    @Override
    protected boolean isValidValue(String value) {
        return isValidElement(value, valuePattern, valueFormat);
    }

    private boolean isValidKey(CharSequence key) {
        return isValidElement(key, keyPattern, keyFormat);
    }

    private boolean isValidElement(CharSequence elem, Pattern elemPattern, String elemFormat) {
        if ((elem == null) || "null".contentEquals(elem)) {
            valid = false;
            throw new PropertyValidationException(MessageConst.TEXT_NULL_ERROR);
        }

        final Matcher matcher = elemPattern.matcher(elem);
        if (!matcher.matches()) {
            final String msg = MessageFormat.format(MessageConst.WRONG_FORMAT_ERROR, elemFormat);
            error(msg);
            valid = false;
            return false;
        }

        valid = true;

        return true;
    }

    /**
     * Returns the internal map, so changes made by the caller alter this property's entries.
     */
    public Map<String, String> getEntries() {
        return entries;
    }
}
