/*
 * Base for properties holding a list of items of type T that subclasses fill from text. A sequence
 * node is loaded element by element through load, and isValid rechecks every resolved item with
 * isValidValue, then checks the item count against getMinRequired and getMaxAllowed.
 */
package ch.nevis.admin.v4.plugin.base.generation.property;

import ch.nevis.admin.v4.core.api.node.Node;
import ch.nevis.admin.v4.core.api.node.SequenceNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Intermediate property base that represents multi value properties.
 */
public abstract class MultiValuePropertyBase<T> extends PropertyBase<T> {

    protected List<T> values = new ArrayList<>();

    @Override
    protected void reset() {
        // A new list instead of clear, so read-only views handed out earlier keep showing the old
        // items.
        values = new ArrayList<>();
        valid = false;
    }

    public boolean hasValue() {
        return !values.isEmpty();
    }

    @Override
    protected boolean isRequired() {
        final Integer minRequired = getMinRequired();
        // A null minimum means optional.
        if (minRequired == null) {
            return false;
        }
        return minRequired > 0;
    }

    protected abstract Integer getMinRequired();

    protected abstract Integer getMaxAllowed();

    @Override
    protected void loadSequence(SequenceNode nodes) {
        for (Node node : nodes) {
            load(node);
        }
    }

    @Override
    protected boolean isValid() {
        // No early exit: every item is checked so each invalid one can report its own error.
        boolean result = true;
        final List<T> resolvedValues = getResolvedValues();
        for (T resolvedValue : resolvedValues) {
            if (!isValidValue(resolvedValue)) {
                result = false;
            }
        }
        final int count = values.size();
        if (!Validator.isValidMinRequired(getMinRequired(), count)) {
            result = false;
        }
        if (!Validator.isValidMaxAllowed(getMaxAllowed(), count)) {
            result = false;
        }
        return result;
    }

    public List<T> getResolvedValues() {
        return Collections.unmodifiableList(values);
    }

    public List<T> getValues() {
        return Collections.unmodifiableList(values);
    }
}
