/*
 * Builds requirements for a LocalSessionStore node under a given session coordinator signature:
 * construction suggests 100000 for MaxSessions, and withMaxSessions adds a mustBe requirement at
 * that same MaxSessions path.
 */
package ch.nevis.admin.v4.plugin.nevisauth.generator.builder;

import ch.nevis.admin.v4.plugin.base.generation.generator.BaseBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;

@SuppressWarnings("checkstyle:DesignForExtension")
public class LocalSessionStore extends BaseBuilder {

  public static final String NODE = "LocalSessionStore";
  private static final String MAX_SESSIONS = "MaxSessions";

  private final Signature signature;

  /**
   * LocalSessionStore constructor.
   */
  public LocalSessionStore(RequirementsAggregator aggregator,
          Signature sessionCoordinatorSignature) {
    super(aggregator);
    // The store name is fixed, so every instance built under the same parent signature targets one
    // node.
    this.signature = sessionCoordinatorSignature.at(NODE, "default");
    newRequirementBuilder(this.signature.at(MAX_SESSIONS)).suggest("100000");
  }

  /**
   * Set max sessions.
   *
   * @param value is the max session value.
   * @return the same instance of {@link LocalSessionStore}.
   */
  public LocalSessionStore withMaxSessions(String value) {
    // Same path as the constructor's suggestion, here with a mustBe value.
    newRequirementBuilder(this.signature.at(MAX_SESSIONS)).mustBe(value);
    return this;
  }
}
