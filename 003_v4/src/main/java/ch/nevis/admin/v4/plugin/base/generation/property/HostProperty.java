/*
 * Host-name list property whose item check runs the base string check and then
 * HostHelper.validate; the min and max counts come from its parameters.
 */
package ch.nevis.admin.v4.plugin.base.generation.property;

import ch.nevis.admin.v4.core.api.annotation.Parameter;
import ch.nevis.admin.v4.core.api.annotation.Plugin;
import ch.nevis.admin.v4.core.api.annotation.UIComponent;

@Plugin("Host")
@UIComponent("SimpleTextPropertyComponent")
public class HostProperty extends StringListPropertyBase {

    @Parameter
    private Integer minRequired;

    @Parameter
    private Integer maxAllowed;

    @Override
    public Integer getMinRequired() {
        return minRequired;
    }

    @Override
    public Integer getMaxAllowed() {
        return maxAllowed;
    }

    @Override
    protected boolean isValidValue(String value) {
        // Returns true once both calls return, so any rejection has to come from inside these
        // calls.
        super.isValidValue(value);
        HostHelper.validate(value);

        return true;
    }
}
