/*
 * Reads inventory variables as on/off switches. A boolean node is used directly, and the scalars
 * "true" and "false" map to their values. Any other value is recorded as an error issue in the
 * current issue registry and counts as disabled.
 */
package ch.nevis.admin.v4.plugin.base.generation.util;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.inventory.Variable;
import ch.nevis.admin.v4.core.api.issue.IssueCode;
import ch.nevis.admin.v4.core.api.issue.IssueSeverity;
import ch.nevis.admin.v4.core.api.node.Node;

import java.util.Optional;

public final class VariableHelper {

    private static final String INVALID_ENABLED_FORMAT = "inventory variable '{}' has unsupported value '{}'. Must be true or false.";

    private VariableHelper() {
        // enforce static
    }

    /**
     * Only an absent variable returns the fallback; a variable that is present but invalid returns
     * false, not the fallback.
     */
    public static boolean isEnabledByVariable(final Optional<Variable> variable, final boolean fallback) {
        if (!variable.isPresent()) {
            return fallback;
        }
        return isEnabledByVariable(variable.get());
    }

    public static boolean isEnabledByVariable(final Variable variable) {
        final Node var = variable.getValue();
        if (var.isBoolean()) {
            return var.asBoolean();
        }

        // The comparison is exact and case-sensitive, so "TRUE" or " true " is reported as
        // invalid.
        if (var.isScalar()) {
            final String value = var.asScalar();
            if ("false".equals(value)) {
                return false;
            }
            if ("true".equals(value)) {
                return true;
            }
            errorInvalidEnabled(variable.getName(), value);
            return false;
        }

        // A node that is neither boolean nor scalar is reported by its toString form.
        errorInvalidEnabled(variable.getName(), var.toString());
        return false;
    }

    /**
     * Records a GENERATION_NOT_COMPLETED error, filling the template's two placeholders with the
     * variable name and the rejected value.
     */
    private static void errorInvalidEnabled(String name, String value) {
        Current.issueRegistry()
                .addNewIssue(IssueSeverity.ERROR, IssueCode.GENERATION_NOT_COMPLETED)
                .detail(INVALID_ENABLED_FORMAT, name, value);
    }

}
