/*
 * String property for a text box of ModSecurity rules; isRequired returns false unconditionally,
 * so the property is optional regardless of its parameters.
 */
package ch.nevis.admin.v4.plugin.base.generation.property;

import ch.nevis.admin.v4.core.api.annotation.Parameter;
import ch.nevis.admin.v4.core.api.annotation.Plugin;
import ch.nevis.admin.v4.core.api.annotation.UIComponent;

/**
 * Property loading ModSecurity rules.
 */
@Plugin(value = "ModSecurity Rules", description = "A text box to configure ModSecurity rules")
@UIComponent("ModSecurityRulePropertyComponent")
public class ModSecurityRuleProperty extends StringPropertyBase {

    @Parameter
    protected String recommender;

    @Override
    protected boolean isRequired() {
        return false;
    }
}
