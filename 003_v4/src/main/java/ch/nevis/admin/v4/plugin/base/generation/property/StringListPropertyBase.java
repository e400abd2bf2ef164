package ch.nevis.admin.v4.plugin.base.generation.property;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * values keeps text as written and resolvedValues its resolved form. Both are filled together, so
 * index i refers to the same entry in each.
 */
public class StringListPropertyBase extends MultiValuePropertyBase<String> {

    private static final String MULTIPLE_VALUES = "there are multiple values";

    protected List<String> resolvedValues;

    @Override
    protected void reset() {
        super.reset();
        this.resolvedValues = new ArrayList<>();
    }

    @Override
    protected Integer getMinRequired() {
        return null;
    }

    @Override
    protected Integer getMaxAllowed() {
        return null;
    }

    /**
     * A value failing validation is added to neither list. The base check throws on null, so only
     * subclasses can choose to record an issue instead.
     */
    protected void loadText(String text) {
        String resolvedText = getResolvedText(text);
        if (isValidValue(resolvedText)) {
            this.values.add(text);
            this.resolvedValues.add(resolvedText);
        }
    }

    @Override
    protected boolean isValidValue(String value) {
        // The literal text "null" is treated the same as a missing value.
        if (value == null || "null".equals(value)) {
            throw new PropertyValidationException("Text must not be null.");
        }
        return true;
    }

    /**
     * Returns the single value configured in the property. May only be called if
     * the property is single valued. If the property is required, it may only be
     * called if it is valid.
     */
    public String getSingleValue() {
        if (values.size() > 1) {
            throw new IllegalStateException(MULTIPLE_VALUES);
        }
        return values.isEmpty() ? null : values.get(0);
    }

    /**
     * The secret warning is issued once, and only when something would be exposed. The flag is
     * then cleared so later reads stay silent.
     */
    public List<String> getResolvedValues() {
        if (warnSecretExposure && !resolvedValues.isEmpty()) {
            warn("The following secrets will be exposed: " + String.join(",", secretMap.keySet()));
            warnSecretExposure = false;
        }
        return Collections.unmodifiableList(resolvedValues);
    }

    /**
     * Returns the single value configured in resolved form. May only be called if
     * the property is single valued. If the property is required, it may only be
     * called if it is valid.
     */
    public String getSingleValueResolved() {
        String value = getSingleValueResolvedUnsafe();
        if (warnSecretExposure && value != null) {
            warn("The following secrets will be exposed: " + String.join(",", secretMap.keySet()));
            warnSecretExposure = false;
        }
        return value;

    }

    /**
     * Skips the secret warning. Returns null when empty and throws when more than one value is
     * present.
     */
    public String getSingleValueResolvedUnsafe() {
        int i = resolvedValues.size();
        if (i == 0) {
            return null;
        } else if (i > 1) {
            throw new IllegalStateException(MULTIPLE_VALUES);
        }
        return resolvedValues.get(0);
    }
}
