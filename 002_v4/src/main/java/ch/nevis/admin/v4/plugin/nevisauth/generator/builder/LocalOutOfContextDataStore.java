/*
 * Suggests a ReaperPeriod of 60 for the LocalOutOfContextDataStore node as soon as it is built;
 * the class offers nothing else.
 */
package ch.nevis.admin.v4.plugin.nevisauth.generator.builder;

import ch.nevis.admin.v4.plugin.base.generation.generator.BaseBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;

public class LocalOutOfContextDataStore extends BaseBuilder {

  public static final String NODE = "LocalOutOfContextDataStore";

  /**
   * LocalOutOfContextDataStore constructor.
   */
  public LocalOutOfContextDataStore(RequirementsAggregator aggregator) {
    super(aggregator);
    // The path is rooted at the node itself, not under any parent signature.
    newRequirementBuilder(Signature.of(NODE, "ReaperPeriod")).suggest("60");
  }

}
