/*
 * Checks that a present requirement holds a number. An actual Number value passes; otherwise its
 * text must parse as a long or, failing that, as a double. Absent requirements are skipped.
 */
package ch.nevis.admin.v4.plugin.base.generation.generator.validation;

import ch.nevis.admin.v4.core.api.issue.IssueCode;
import ch.nevis.admin.v4.core.api.issue.IssueSeverity;
import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import ch.nevis.admin.v4.plugin.base.generation.generator.GenerationRequirement;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;
import ch.nevis.admin.v4.plugin.base.generation.generator.values.Value;

import java.util.Optional;

public class NumberValidator extends RequirementValidator {

    private static final Logger LOG = ServiceProvider.get(LogService.class).getLogger(NumberValidator.class);

    public NumberValidator(Signature signature) {
        super(signature);
    }

    @Override
    public void validate(Optional<GenerationRequirement> gr) {

        if (!gr.isPresent()) {
            return;
        }

        Value<?> value = gr.get().getValue();
        if (!(value.getValue() instanceof Number) && !isNumber(value.asString())) {
                gr.get().getRequirementAuthor().raiseIssue(IssueSeverity.ERROR, IssueCode.GENERATION_REQUIREMENT_INVALID,
                        INVALID_VALUE + value.asString() + "': not a Number");
        }
    }

    private static boolean isNumber(String str) {
        return NumberValidator.parseNumber(str) != null;
    }

    /**
     * Returns the parsed number, or null for null, empty or unparseable text, which is why
     * isNumber only tests for null. Example: "42" parses as a Long, "4.2" fails the long parse and
     * becomes a Double, and "abc" fails both and yields null.
     */
    private static Number parseNumber(String str) {
        if(str == null || str.isEmpty()) {
            return null;
        }

        Number num = null;
        try {
            num =  Long.parseLong(str);
        }
        catch (NumberFormatException e) {
            // A failed long parse is the normal path for decimal text, so it is only logged at
            // debug level before the double attempt.
            LOG.debug("failed to parseLong: " + str, e);

            try {
                num = Double.parseDouble(str);
            }
            catch(NumberFormatException e1) {
                LOG.debug("failed to parseDouble: " + str, e1);
                num = null;
            }
        }
        return num;
    }
}
