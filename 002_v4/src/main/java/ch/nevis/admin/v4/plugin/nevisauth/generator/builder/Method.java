package ch.nevis.admin.v4.plugin.nevisauth.generator.builder;

import ch.nevis.admin.v4.plugin.base.generation.generator.BaseBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;

/**
 * A named Method below a parent node, with an optional If condition.
 */
@SuppressWarnings({"checkstyle:HiddenField", "checkstyle:DesignForExtension"})
public class Method extends BaseBuilder {

  public static final String NODE = "Method";

  static final String NAME = "Name";
  static final String IF = "If";

  private final Signature signature;

  /**
   * Method constructor.
   *
   * @param aggregator      is the requirement aggregator.
   * @param name            is the method name.
   * @param parentSignature is the parent signature.
   */
  public Method(RequirementsAggregator aggregator, String name, Signature parentSignature) {
    super(aggregator);
    // The name is not null-checked here, unlike Gui and KeyObject.
    this.signature = parentSignature.at(NODE, name);
    newRequirementBuilder(this.signature.at(NAME)).mustBe(name);
  }

  /**
   * Set if value.
   *
   * @return the if requirement builder.
   */
  public RequirementBuilder withIf() {
    // Returned unset. Without a call on it, no If condition is written.
    return newRequirementBuilder(this.signature.at(IF));
  }
}
