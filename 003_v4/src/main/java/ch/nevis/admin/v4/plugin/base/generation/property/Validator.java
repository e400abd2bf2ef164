/*
 * Static checks of a value count against optional minimum and maximum bounds. Each failure is
 * recorded as an error issue in the current issue registry and the check returns false. A null
 * bound disables its check. A bound of 1 gets singular wording, and the minimum check can mention
 * disabled patterns when referenced ones were skipped.
 */
package ch.nevis.admin.v4.plugin.base.generation.property;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.issue.IssueCode;
import ch.nevis.admin.v4.core.api.issue.IssueSeverity;

import java.text.MessageFormat;

final class Validator {
    private Validator() {
    }

    static boolean isValidMinRequired(Integer minRequired, int actual) {
        return isValidMinRequired(minRequired, actual, 0);
    }

    /**
     * disabled counts referenced entries that were skipped and only changes the wording of the
     * missing-single-value case. For example, min 3 with actual 1 reports 'At least 3 values are
     * required.'
     */
    static boolean isValidMinRequired(Integer minRequired, int actual, int disabled) {
        if (minRequired == null) {
            // not defined
            return true;
        }
        // Minimum 1 with actual 0 uses required-field wording; minimum 1 with any value present
        // falls through and passes.
        if (minRequired == 1 && actual == 0) {
            // default message
            if (disabled > 0) {
                Current.issueRegistry().addNewIssue(IssueSeverity.ERROR, IssueCode.PROPERTY_VALIDATION_FAILURE)
                        .detail("This field is required. The referenced patterns were skipped as they have been disabled. " +
                                "Check \"__disabled_patterns\" and/or \"__disabled_pattern_types\" inventory variables.")
                        .build();
            } else {
                Current.issueRegistry().addNewIssue(IssueSeverity.ERROR, IssueCode.PROPERTY_VALIDATION_FAILURE)
                        .detail("This field is required.")
                        .build();
            }
            return false;
        }
        // MessageFormat applies locale grouping to numbers, so a bound of 1000 prints as '1,000'
        // in an English locale.
        if (minRequired > actual) {
            // plural message
            String msg = MessageFormat.format("At least {0} values are required.",
                    minRequired);
            Current.issueRegistry().addNewIssue(IssueSeverity.ERROR, IssueCode.PROPERTY_VALIDATION_FAILURE)
                    .detail(msg)
                    .build();
            return false;
        }
        return true;
    }

    /**
     * Example: max 2 with actual 3 reports 'At most 2 values are allowed.', while actual equal to
     * the bound passes.
     */
    static boolean isValidMaxAllowed(Integer maxAllowed, int actual) {
        if (maxAllowed == null) {
            // not defined
            return true;
        }
        // Maximum 1 with two or more values uses the singular wording; actual 0 passes any
        // non-negative bound.
        if (maxAllowed == 1 && actual > 1) {
            // default message
            Current.issueRegistry().addNewIssue(IssueSeverity.ERROR, IssueCode.PROPERTY_VALIDATION_FAILURE)
                    .detail("At most 1 value is allowed.")
                    .build();

            return false;
        }

        if (maxAllowed < actual) {
            // plural message
            String msg = MessageFormat.format("At most {0} values are allowed.", maxAllowed);
            Current.issueRegistry().addNewIssue(IssueSeverity.ERROR, IssueCode.PROPERTY_VALIDATION_FAILURE)
                    .detail(msg)
                    .build();
            return false;
        }

        return true;
    }
}
