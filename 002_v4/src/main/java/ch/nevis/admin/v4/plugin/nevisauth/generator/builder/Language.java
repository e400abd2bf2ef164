package ch.nevis.admin.v4.plugin.nevisauth.generator.builder;

import ch.nevis.admin.v4.plugin.base.generation.generator.BaseBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;

/**
 * <p>Labels for nevisAuth messages are set inside this resource.</p>
 *
 * <p>It participates in the i18n approach.</p>
 */
public class Language extends BaseBuilder {

  public static final String NODE = "Language";
  public static final String LABEL = "Label";

  private final Signature signature;

  /**
   * Language constructor.
   */
  public Language(RequirementsAggregator aggregator, String name) {
    super(aggregator);
    // The root is Language/<name> and is not placed under a parent signature, unlike the other
    // builders here.
    this.signature = Signature.of(NODE, name);
  }

  /**
   * Set resource labels.
   *
   * @param label will be associated with this language.
   * @return a {@link RequirementBuilder} instance for the given label.
   */
  public RequirementBuilder withLabel(String label) {
    // Each label is a separate requirement keyed by the label text itself.
    return newRequirementBuilder(this.signature.at(LABEL, label));
  }

}
