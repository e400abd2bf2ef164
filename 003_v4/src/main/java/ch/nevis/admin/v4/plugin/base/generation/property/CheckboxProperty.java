package ch.nevis.admin.v4.plugin.base.generation.property;

import ch.nevis.admin.v4.core.api.annotation.Plugin;
import ch.nevis.admin.v4.core.api.annotation.UIComponent;

/**
 * A true/false property, shown as a checkbox.
 */
@Plugin("Checkbox Property")
@UIComponent("CheckboxPropertyComponent")
public class CheckboxProperty extends SingleValuePropertyBase<Boolean> {

  @Override
  protected void loadText(String text) {
    // Any text other than "true" (ignoring case), including null, gives false.
    value = Boolean.parseBoolean(text);
  }

  @Override
  protected void loadBoolean(Boolean value) {
    this.value = value;
  }

  @Override
  protected boolean isRequired() {
    return false; // a checkbox cannot be required
  }

  @Override
  protected boolean isValid() {
    return true; // no input validation required
  }

  @Override
  public Boolean getValue() {
    // An unset value reads as false, which is why hasValue is always true.
    if (value == null) {
      return false;
    }
    return value;
  }

  @Override
  public boolean hasValue() {
    return true; // checkbox has always a value
  }
}
