package ch.nevis.admin.v4.plugin.nevisauth.generator.builder;

import ch.nevis.admin.v4.plugin.base.generation.generator.BaseBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;

import java.util.Objects;

/**
 * <p>A KeyStore provides the keys that are necessary for cryptography in nevisAuth.
 * It holds named key objects.</p>
 */
@SuppressWarnings("checkstyle:DesignForExtension")
public class KeyStore extends BaseBuilder {

  public static final String NODE = "KeyStore";
  private static final String NAME = "Name";

  private final Signature signature;

  /**
   * KeyStore constructor.
   */
  public KeyStore(RequirementsAggregator aggregator, String name,
          Signature sessionCoordinatorSignature) {
    super(aggregator);
    Objects.requireNonNull(name, "name must not be null");
    // The store is keyed by its name under the session coordinator's signature, and the name is
    // also recorded as the Name requirement.
    this.signature = sessionCoordinatorSignature.at(NODE, name);
    newRequirementBuilder(this.signature.at(NAME)).mustBe(name);
  }

  /**
   * Creates a KeyObject with the given id inside the KeyStore.
   *
   * @param id is the key object identifier.
   * @return the created KeyObject.
   */
  public KeyObject addKeyObject(String id) {
    // The id becomes both the key object's node key and its Name requirement.
    return new KeyObject(this.aggregator, id, this.signature);
  }

}
