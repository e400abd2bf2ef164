package ch.nevis.admin.v4.plugin.nevisauth.generator.builder;

import ch.nevis.admin.v4.plugin.base.generation.generator.BaseBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;

/**
 * Groups elements below a Gui. Elements created here sit under GuiGroup/<name>, not directly under
 * the Gui.
 */
@SuppressWarnings("checkstyle:DesignForExtension")
public class GuiGroup extends BaseBuilder implements GuiElemContainer {

  public static final String NODE = "GuiGroup";

  private static final String LABEL = "Label";
  private static final String MULTIPLE = "Multiple";
  private static final String FORMAT = "Format";
  private static final String OPTIONAL = "Optional";
  private static final String VALIDATION = "Validation";
  private static final String VALIDATION_MESSAGE = "ValidationMessage";
  private static final String VALIDATION_FAILED = "ValidationFailed";

  private final Signature signature;

  /**
   * GuiGroup constructor.
   */
  public GuiGroup(RequirementsAggregator aggregator, String name,
          Signature domainSignature) {
    super(aggregator);
    // No Name requirement is written and name is not null-checked, unlike Gui and GuiElem. The
    // name lives only in the signature path.
    signature = domainSignature.at(NODE, name);
  }

  /**
   * Set label value.
   *
   * @param value is the label.
   * @return the same instance of {@link GuiGroup}.
   */
  public GuiGroup withLabel(String value) {
    newRequirementBuilder(signature.at(LABEL)).mustBe(value);
    return this;
  }

  /**
   * Set multiple value.
   *
   * @param value is the multiple value.
   * @return the same instance of {@link GuiGroup}.
   */
  public GuiGroup withMultiple(String value) {
    newRequirementBuilder(signature.at(MULTIPLE)).mustBe(value);
    return this;
  }

  /**
   * Set format value.
   *
   * @param value is the format value.
   * @return the same instance of {@link GuiGroup}.
   */
  public GuiGroup withFormat(String value) {
    newRequirementBuilder(signature.at(FORMAT)).mustBe(value);
    return this;
  }

  /**
   * Set optional value.
   *
   * @param value is the optional value.
   * @return the same instance of {@link GuiGroup}.
   */
  public GuiGroup withOptional(String value) {
    // Optional, Validation, ValidationFailed and the other setters take Strings here, whereas
    // GuiElem uses booleans for Optional and ValidationFailed.
    newRequirementBuilder(signature.at(OPTIONAL)).mustBe(value);
    return this;
  }

  /**
   * Set validation value.
   *
   * @param value is the validation value.
   * @return the same instance of {@link GuiGroup}.
   */
  public GuiGroup withValidation(String value) {
    newRequirementBuilder(signature.at(VALIDATION)).mustBe(value);
    return this;
  }

  /**
   * Set validation message value.
   *
   * @param value is the validation message value.
   * @return the same instance of {@link GuiGroup}.
   */
  public GuiGroup withValidationMessage(String value) {
    newRequirementBuilder(signature.at(VALIDATION_MESSAGE)).mustBe(value);
    return this;
  }

  /**
   * Set validation failed value.
   *
   * @param value is the validation failed value.
   * @return the same instance of {@link GuiGroup}.
   */
  public GuiGroup withValidationFailed(String value) {
    newRequirementBuilder(signature.at(VALIDATION_FAILED)).mustBe(value);
    return this;
  }

  @Override
  public GuiElem addGuiElem(String name, String type) {
    // Same construction as in Gui, but with the group's signature as parent.
    return new GuiElem(this.aggregator, name, name, type, this.signature);
  }

  @Override
  public GuiElem addGuiElem(String nodeName, String name, String type) {
    return new GuiElem(this.aggregator, nodeName, name, type, this.signature);
  }

}
