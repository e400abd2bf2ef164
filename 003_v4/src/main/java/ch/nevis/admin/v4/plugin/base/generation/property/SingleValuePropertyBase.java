/*
 * Base for properties holding at most one value of type T. reset clears the value and the validity
 * flag. isValid inspects the resolved value: it requires presence only when isRequired is true and
 * otherwise delegates to isValidValue. Sequence input is accepted only with zero or one element.
 */
package ch.nevis.admin.v4.plugin.base.generation.property;

import ch.nevis.admin.v4.core.api.node.SequenceNode;

import java.text.MessageFormat;

abstract class SingleValuePropertyBase<T> extends PropertyBase<T> {

    protected T value;

    @Override
    protected void reset() {
        value = null;
        valid = false;
    }

    public boolean hasValue() {
        return value != null;
    }

    @Override
    protected boolean isValid() {
        boolean result = true;

        // Subclasses such as StringPropertyBase override getResolvedValue, so this may check the
        // resolved form rather than value.
        T resolvedValue = this.getResolvedValue();

        // A missing value is acceptable for optional properties, and isValidValue is never called
        // with null.
        if (resolvedValue == null) {
            if (this.isRequired()) {
                error("This field is required.");
                result = false;
            }
        } else {
            if (!isValidValue(resolvedValue)) {
                result = false;
            }
        }

        return result;
    }

    @Override
    protected void loadSequence(SequenceNode nodes) {
        // Two or more elements only produce an error and nothing is loaded; an empty sequence
        // loads nothing silently.
        if (nodes.size() > 1) {
            String msg = MessageFormat.format("At most {0} values are allowed.", 1);
            error(msg);
        } else if (nodes.size() == 1) {
            load(nodes.get(0));
        }
    }

    /**
     * Formats message with value and reports it when precondition is false, so subclasses can
     * chain checks as booleans.
     */
    protected boolean isTrue(boolean precondition, String message, String value) {
        if (!precondition) {
            String detail = MessageFormat.format(message, value);
            error(detail);
            return false;
        } else {
            return true;
        }
    }

    protected T getResolvedValue() {
        return value;
    }
}
