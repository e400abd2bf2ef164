/*
 * Loads port numbers into a multi-valued property. Only integers between minPort and maxPort are
 * accepted; these default to 1 and 65535 and can be narrowed by parameters.
 */
package ch.nevis.admin.v4.plugin.base.generation.property;

import ch.nevis.admin.v4.core.api.annotation.Parameter;
import ch.nevis.admin.v4.core.api.annotation.Plugin;
import ch.nevis.admin.v4.core.api.annotation.UIComponent;

import java.text.MessageFormat;

@Plugin("Port")
@UIComponent("SimpleTextPropertyComponent")
public class PortProperty extends MultiValuePropertyBase<Integer> {
	public static final String INVALID_VALUE = "Invalid value {0}. Must be >= {1,number,#} and <= {2,number,#}.";
	static final String INVALID_INTEGER = "Invalid number {0,number,#}. Must be >= {1,number,#} and <= {2,number,#}.";
	@Parameter
	private Integer minRequired;
	@Parameter
	private Integer minPort = Integer.valueOf(1);
	@Parameter
	private Integer maxPort = Integer.valueOf(65535);
	@Parameter
	private Integer maxAllowed;

	/**
	 * Invalid input is reported as an ERROR issue rather than thrown, so that value is skipped and
	 * further values keep loading. For example, "70000" reports "Invalid number 70000" and "abc"
	 * reports "Invalid value abc".
	 */
	@Override
	protected void loadText(String text) {
		try {
			Integer value = Integer.parseInt(text);
			if (isValidValue(value)) {
				this.values.add(value);
			} else {
				String detail = MessageFormat.format(INVALID_INTEGER, value, minPort, maxPort);
				error(detail);
			}
		} catch (NumberFormatException e) {
			String detail = MessageFormat.format(INVALID_VALUE, text, minPort, maxPort);
			error(detail);
		}
	}

	public Integer getMinRequired() {
		return this.minRequired;
	}

	public Integer getMaxAllowed() {
		return this.maxAllowed;
	}

	/**
	 * Bounds are inclusive: with the defaults, 1 and 65535 pass and 0 fails.
	 */
	protected boolean isValidValue(Integer number) {
		if (number == null) {
			return false;
		}
		return this.minPort.intValue() <= number.intValue() && number.intValue() <= this.maxPort.intValue();
	}

	public Integer getSingleValue() {
		if (this.values.size() > 1) {
			throw new IllegalStateException("there are multiple values");
		}
		return this.values.isEmpty() ? null : this.values.get(0);
	}
}
