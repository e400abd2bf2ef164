package ch.nevis.admin.v4.plugin.nevisauth.generator.builder;

import ch.nevis.admin.v4.plugin.base.generation.generator.BaseBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;

@SuppressWarnings({"checkstyle:HiddenField", "checkstyle:DesignForExtension",
        "checkstyle:AbbreviationAsWordInName", "checkstyle:AbstractClassName"})
public class Mapping extends BaseBuilder {

  public static final String NODE = "Mapping";
  static final String FROM = "From";
  static final String TO = "To";
  static final String SCOPE = "Scope";
  static final String OPTIONAL = "Optional";
  static final String FILTER = "Filter";

  private final Signature signature;

  /**
   * Mapping constructor.
   *
   * @param aggregator      is the requirement aggregator.
   * @param from            is the from parameter.
   * @param to              is the to parameter.
   * @param parentSignature is the parent signature.
   */
  public Mapping(RequirementsAggregator aggregator, String from, String to,
          Signature parentSignature) {
    super(aggregator);
    // The key joins from and to with no separator, so "ab"+"c" and "a"+"bc" both give "abc" and
    // share one signature. A null part becomes the text "null".
    final String key = from + to;
    this.signature = parentSignature.at(NODE, key);
    newRequirementBuilder(this.signature.at(FROM)).mustBe(from);
    newRequirementBuilder(this.signature.at(TO)).mustBe(to);
  }

  /**
   * Set scope requirement builder.
   *
   * @return a scope requirement builder.
   */
  public RequirementBuilder withScope() {
    // These builders are returned unset. The caller chooses the value for scope, optional and
    // filter.
    return newRequirementBuilder(this.signature.at(SCOPE));
  }

  /**
   * Set optional requirement builder.
   *
   * @return a optional requirement builder.
   */
  public RequirementBuilder withOptional() {
    return newRequirementBuilder(this.signature.at(OPTIONAL));
  }

  /**
   * Set filter requirement builder.
   *
   * @return a filter requirement builder.
   */
  public RequirementBuilder withFilter() {
    return newRequirementBuilder(this.signature.at(FILTER));
  }

}
