package ch.nevis.admin.v4.plugin.nevisauth.generator.builder;

import ch.nevis.admin.v4.plugin.base.generation.generator.BaseBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;

import java.util.Objects;

/**
 * One named key object inside a KeyStore. Properties added to it nest under its own signature.
 */
@SuppressWarnings("checkstyle:DesignForExtension")
public class KeyObject extends BaseBuilder implements PropertyParent {

  public static final String NODE = "KeyObject";
  public static final String NAME = "Name";
  public static final String CERTIFICATE = "Certificate";
  public static final String PRIVATE_KEY = "PrivateKey";
  public static final String PASS_PHRASE = "PassPhrase";
  public static final String REVOCATION = "Revocation";

  private final Signature signature;

  /**
   * KeyObject constructor.
   */
  public KeyObject(RequirementsAggregator aggregator, String name, Signature parentSig) {
    super(aggregator);
    // Null-checked before the signature is built. A null id passed to KeyStore.addKeyObject fails
    // here.
    Objects.requireNonNull(name, "name must not be null");
    this.signature = parentSig.at(NODE, name);
    newRequirementBuilder(this.signature.at(NAME)).mustBe(name);
  }

  /**
   * Set nevisAuth key store certificate.
   *
   * @param certificate is the certificate.
   * @return the same instance of {@link KeyObject}.
   */
  public KeyObject withCertificate(String certificate) {
    newRequirementBuilder(this.signature.at(CERTIFICATE)).mustBe(certificate);
    return this;
  }

  /**
   * Set nevisAuth key store private key.
   *
   * @param key is the private key.
   * @return the same instance of {@link KeyObject}.
   */
  public KeyObject withPrivateKey(String key) {
    newRequirementBuilder(this.signature.at(PRIVATE_KEY)).mustBe(key);
    return this;
  }

  /**
   * Set nevisAuth key store private key password.
   *
   * @param passPhrase is the password.
   * @return the same instance of {@link KeyObject}.
   */
  public KeyObject withPassPhrase(String passPhrase) {
    newRequirementBuilder(this.signature.at(PASS_PHRASE)).mustBe(passPhrase);
    return this;
  }

  /**
   * Set revocation requirements.
   *
   * @return revocation requirements.
   */
  public RequirementBuilder withRevocation() {
    // The builder is returned without a value, so the caller must set the revocation requirement
    // itself.
    return newRequirementBuilder(this.signature.at(REVOCATION));
  }

  @Override
  public Property addProperty(String name) {
    // The property is placed under this key object's signature, not under the KeyStore.
    return new Property(aggregator, name, this.signature);
  }

}
