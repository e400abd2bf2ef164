/*
 * Multi-value property whose items are host:port pairs, each kept as a HostPort holding both the
 * raw and the resolved text. loadText adds an item only when isValidValue accepts it, and the
 * inherited isValid checks the items again along with the minRequired and maxAllowed counts.
 */
package ch.nevis.admin.v4.plugin.base.generation.property;

import ch.nevis.admin.v4.core.api.annotation.Parameter;
import ch.nevis.admin.v4.core.api.annotation.Plugin;
import ch.nevis.admin.v4.core.api.annotation.UIComponent;

@Plugin("HostPort")
@UIComponent("SimpleTextPropertyComponent")
public class HostPortProperty extends MultiValuePropertyBase<HostPort> {

    @Parameter
    private Integer minRequired;

    @Parameter
    private Integer maxAllowed;

    @Parameter
    private Boolean portRequired = true;

    @Override
    public Integer getMinRequired() {
        return minRequired;
    }

    @Override
    public Integer getMaxAllowed() {
        return maxAllowed;
    }

    @Override
    protected void loadText(String text) {
        final String resolved = getResolvedText(text);
        final HostPort origin = new HostPort(text, resolved);
        if (isValidValue(origin)) {
            values.add(origin);
        }
    }

    @Override
    protected boolean isValidValue(HostPort value) {
        // Reading the host triggers the parse, so a value with more than one colon throws here.
        HostHelper.validate(value.getHost());
        if (Boolean.TRUE.equals(portRequired) && value.getPort() == null) {
            error("Missing port.");
            return false;
        }

        return true;
    }

    /**
     * Returns the first item; with no items, ArrayList.get throws IndexOutOfBoundsException rather
     * than returning null.
     */
    public HostPort getSingleValue() {
        if (values.size() > 1) {
            throw new IllegalStateException("there are multiple values");
        }

        return values.get(0);
    }

}
