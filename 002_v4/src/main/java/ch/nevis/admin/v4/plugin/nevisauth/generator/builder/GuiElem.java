package ch.nevis.admin.v4.plugin.nevisauth.generator.builder;

import ch.nevis.admin.v4.plugin.base.generation.generator.BaseBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;

import java.util.Objects;

/**
 * One element below a Gui or GuiGroup signature. The node is keyed by nodeName while the Name
 * requirement carries name, so the two differ only when the three-argument addGuiElem is used.
 */
@SuppressWarnings("checkstyle:DesignForExtension")
public class GuiElem extends BaseBuilder {

  public static final String NODE = "GuiElem";
  private static final String NAME = "Name";
  private static final String TYPE = "Type";

  public static final String LABEL = "Label";
  private static final String VALUE = "Value";
  private static final String RENDER_ELEMENT = "RenderElement";

  /**
   * These keys are lowercase, unlike the others. They are signature keys, so their spelling must
   * stay as written.
   */
  private static final String CSS_CLASS = "clazz";
  public static final String ICON = "icon";
  private static final String ICON_CSS_CLASS = "iconClass";
  private static final String CHECKED = "Checked";
  private static final String ESCAPE_XSS = "EscapeXSS";
  private static final String FORMAT = "Format";
  private static final String LENGTH = "Length";
  private static final String OPTIONAL = "Optional";
  private static final String SELECTED = "Selected";
  private static final String VALIDATION = "Validation";
  private static final String VALIDATION_FAILED = "ValidationFailed";
  private static final String VALIDATION_MESSAGE = "ValidationMessage";

  private final Signature signature;

  /**
   * GuiElem constructor.
   */
  public GuiElem(RequirementsAggregator aggregator, String nodeName, String name, String type,
          Signature domainSignature) {
    super(aggregator);
    // The signature must be set before init, because init writes requirements under it.
    signature = domainSignature.at(NODE, nodeName);
    init(name, type);
  }

  /**
   * Set the GUI element label.
   *
   * @param label is the GUI element label.
   * @return the same instance of {@link GuiElem}.
   */
  public GuiElem withLabel(String label) {
    newRequirementBuilder(signature.at(LABEL)).mustBe(label);
    return this;
  }

  /**
   * Set the GUI element value
   *
   * @param value is the GUI element value.
   * @return the same instance of {@link GuiElem}.
   */
  public GuiElem withValue(String value) {
    newRequirementBuilder(signature.at(VALUE)).mustBe(value);
    return this;
  }

  /**
   * Set the GUI element's render element.
   *
   * @param renderElement is the GUI element's render element.
   * @return the same instance of {@link GuiElem}.
   */
  public GuiElem withRenderElement(String renderElement) {
    newRequirementBuilder(signature.at(RENDER_ELEMENT)).mustBe(renderElement);
    return this;
  }

  /**
   * Set the GUI element css class.
   *
   * @param cssClass is the css class name.
   * @return the same instance of {@link GuiElem}.
   */
  public GuiElem withCssClass(String cssClass) {
    // A null css class writes no requirement, so callers can pass optional values straight
    // through. The same holds for the icon setters below, while the remaining setters take no such
    // check.
    if (cssClass != null) {
      newRequirementBuilder(signature.at(CSS_CLASS)).mustBe(cssClass);
    }
    return this;
  }

  /**
   * Set the GUI element icon.
   *
   * @param icon is the name of the icon.
   * @return the same instance of {@link GuiElem}.
   */
  public GuiElem withIcon(String icon) {
    if (icon != null) {
      newRequirementBuilder(signature.at(ICON)).mustBe(icon);
    }
    return this;
  }

  /**
   * Set the GUI element icon css class.
   *
   * @param iconCssClass is the icon css class name.
   * @return the same instance of {@link GuiElem}.
   */
  public GuiElem withIconCssClass(String iconCssClass) {
    if (iconCssClass != null) {
      newRequirementBuilder(signature.at(ICON_CSS_CLASS)).mustBe(iconCssClass);
    }
    return this;
  }

  /**
   * Set if the GUI element is checked.
   *
   * @param value is a boolean if the GUI element is checked.
   * @return the same instance of {@link GuiElem}.
   */
  public GuiElem withChecked(boolean value) {
    // The boolean setters here have String counterparts in GuiGroup.
    newRequirementBuilder(signature.at(CHECKED)).mustBe(value);
    return this;
  }

  /**
   * Set the GUI element escape xss value.
   *
   * @param value is a boolean value for escape xss.
   * @return the same instance of {@link GuiElem}.
   */
  public GuiElem withEscapeXSS(boolean value) {
    newRequirementBuilder(signature.at(ESCAPE_XSS)).mustBe(value);
    return this;
  }

  /**
   * Set the GUI element format value.
   *
   * @param value is the format value.
   * @return the same instance of {@link GuiElem}.
   */
  public GuiElem withFormat(String value) {
    newRequirementBuilder(signature.at(FORMAT)).mustBe(value);
    return this;
  }

  /**
   * Set the GUI element length value.
   *
   * @param value is the length value.
   * @return the same instance of {@link GuiElem}.
   */
  public GuiElem withLength(String value) {
    newRequirementBuilder(signature.at(LENGTH)).mustBe(value);
    return this;
  }

  /**
   * Set the GUI element optional value.
   *
   * @param value is the optional value.
   * @return the same instance of {@link GuiElem}.
   */
  public GuiElem withOptional(boolean value) {
    newRequirementBuilder(signature.at(OPTIONAL)).mustBe(value);
    return this;
  }

  /**
   * Set the GUI element selected value.
   *
   * @param value is the selected value.
   * @return the same instance of {@link GuiElem}.
   */
  public GuiElem withSelected(boolean value) {
    newRequirementBuilder(signature.at(SELECTED)).mustBe(value);
    return this;
  }

  /**
   * Set the GUI element validation value.
   *
   * @param value is the validation value.
   * @return the same instance of {@link GuiElem}.
   */
  public GuiElem withValidation(String value) {
    newRequirementBuilder(signature.at(VALIDATION)).mustBe(value);
    return this;
  }

  /**
   * Set the GUI element validation failed info.
   *
   * @param value is the validation failed info.
   * @return the same instance of {@link GuiElem}.
   */
  public GuiElem withValidationFailed(boolean value) {
    newRequirementBuilder(signature.at(VALIDATION_FAILED)).mustBe(value);
    return this;
  }

  /**
   * Set the GUI element validation message.
   *
   * @param value is the validation message.
   * @return the same instance of {@link GuiElem}.
   */
  public GuiElem withValidationMessage(String value) {
    newRequirementBuilder(signature.at(VALIDATION_MESSAGE)).mustBe(value);
    return this;
  }


  private void init(String name, String type) {
    // Only name is null-checked. Type is recorded as given.
    Objects.requireNonNull(name, "name must not be null");
    newRequirementBuilder(this.signature.at(NAME)).mustBe(name);
    newRequirementBuilder(this.signature.at(TYPE)).mustBe(type);
  }

}
