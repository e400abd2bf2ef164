package ch.nevis.admin.v4.plugin.nevisauth.generator.builder;

import ch.nevis.admin.v4.plugin.base.generation.generator.BaseBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;

import java.util.Objects;

/**
 * Builder for one Gui node below a response signature. Elements, groups and the Gui's own
 * attributes all hang below that node's signature.
 */
@SuppressWarnings("checkstyle:DesignForExtension")
public class Gui extends BaseBuilder implements GuiElemContainer {

  public static final String NODE = "Gui";
  private static final String NAME = "Name";
  public static final String LABEL = "Label";

  public static final String DOMAIN = "Domain";
  public static final String ENCRYPTION = "Encryption";
  public static final String LANGUAGE = "Language";
  public static final String TARGET = "Target";

  public static final String ERROR = "error";
  public static final String SUBMIT = "submit";
  public static final String INFO = "info";
  public static final String TEXT = "text";
  public static final String PW_TEXT = "pw-text";

  private final Signature signature;

  /**
   * Gui constructor.
   *
   * @param aggregator        is the RequirementsAggregator.
   * @param name              is the Gui name.
   * @param responseSignature is the ResponseMech signature.
   */
  public Gui(RequirementsAggregator aggregator, String name,
          Signature responseSignature) {
    super(aggregator);
    // Checked before the signature is built so a null name fails with this message. A null
    // responseSignature fails on the next line instead.
    Objects.requireNonNull(name, "name must not be null");
    this.signature = responseSignature.at(NODE, name);
    newRequirementBuilder(this.signature.at(NAME)).mustBe(name);
  }

  @Override
  public GuiElem addGuiElem(String name, String type) {
    // The node name and the Name requirement are the same string here. The three-argument overload
    // lets them differ.
    return new GuiElem(this.aggregator, name, name, type, this.signature);
  }

  @Override
  public GuiElem addGuiElem(String nodeName, String name, String type) {
    return new GuiElem(this.aggregator, nodeName, name, type, this.signature);
  }

  /**
   * Add generic error element for GUI.
   *
   * @param prefix is the message key prefix.
   * @return the created {@link GuiElem}
   */
  public GuiElem addGenericError(String prefix) {
    // The prefix is spliced into a single-quoted literal, so it must not contain a quote. With
    // prefix "login" and lasterror "3", the label renders "login.3". Without a lasterror note, the
    // first part is empty. This uses the node name lasterror, as addLastError does, so both write
    // to the same element signature.
    return addGuiElem("lasterror", "error").withLabel(
            "#{notes.containsKey('lasterror') ? '" + prefix + ".' : ''}" + "#{notes['lasterror']}");
  }

  /**
   * Add specific error elements for GUI.
   *
   * @return the created instance of {@link Gui}
   */
  public Gui addPolicyFailureElems() {
    // This element is added on its own. Every other failure element comes from the list below.
    addGuiElem("policyFailure.allowLoginIdPasswordViolated", ERROR)
            .withLabel("${notes.policyFailure.allowLoginIdPasswordViolated}");
    // Each entry yields node policyFailure.<entry> with label ${notes.policyFailure.<entry>}.
    // Adding an entry adds one element, and elements are created in list order.
    String[] failures = { "regex.minLength", "regex.maxLength", "regex.upper", "regex.lower",
        "regex.numeric", "regex.nonLetter", "regex.nonAlnum", "regex.control", "regex.nonGraph",
        "regex.nonAscii", "dictionary", "history.History", "regex.maxCharacterRepetitions"
    };
    for (String failure : failures) {
      addGuiElem("policyFailure." + failure, ERROR).withLabel("${notes.policyFailure." + failure + "}");
    }
    return this;
  }

  /**
   * Add info elements to GUI.
   *
   * @return the created instance of {@link Gui}
   */
  public Gui addPolicyInfoElems() {
    // The title shows when there is no lasterror note, and also when lasterror is anything but
    // '4'. It is blanked only for '4'.
    addGuiElem("policyInfo.title", INFO)
            .withLabel("#{!notes.containsKey('lasterror') || notes.lasterror != '4' ? 'policyInfo.title' : ''}");

    addGuiElem("policyInfo.regex.minLength", INFO).withLabel("${notes.policyInfo.regex.minLength}");
    addGuiElem("policyInfo.regex.maxLength", INFO).withLabel("${notes.policyInfo.regex.maxLength}");
    // The regex character-class labels below are blanked when the note contains the literal
    // '<name>[0]'. minLength, maxLength, dictionary, history and maxCharacterRepetitions are
    // passed through unfiltered.
    addGuiElem("policyInfo.regex.upper", INFO).withLabel(
            "#{notes['policyInfo.regex.upper'].contains('upper[0]') ? '' : notes['policyInfo.regex.upper']}");
    addGuiElem("policyInfo.regex.lower", INFO).withLabel(
            "#{notes['policyInfo.regex.lower'].contains('lower[0]') ? '' : notes['policyInfo.regex.lower']}");
    addGuiElem("policyInfo.regex.numeric", INFO).withLabel(
            "#{notes['policyInfo.regex.numeric'].contains('numeric[0]') ? '' : notes['policyInfo.regex.numeric']}");
    addGuiElem("policyInfo.regex.nonLetter", INFO).withLabel(
            "#{notes['policyInfo.regex.nonLetter'].contains('nonLetter[0]') ? '' : notes['policyInfo.regex.nonLetter']}");
    addGuiElem("policyInfo.regex.nonAlnum", INFO).withLabel(
            "#{notes['policyInfo.regex.nonAlnum'].contains('nonAlnum[0]') ? '' : notes['policyInfo.regex.nonAlnum']}");
    addGuiElem("policyInfo.regex.control", INFO).withLabel(
            "#{notes['policyInfo.regex.control'].contains('control[0]') ? '' : notes['policyInfo.regex.control']}");
    addGuiElem("policyInfo.regex.nonGraph", INFO).withLabel(
            "#{notes['policyInfo.regex.nonGraph'].contains('nonGraph[0]') ? '' : notes['policyInfo.regex.nonGraph']}");
    addGuiElem("policyInfo.regex.nonAscii", INFO).withLabel(
            "#{notes['policyInfo.regex.nonAscii'].contains('nonAscii[0]') ? '' : notes['policyInfo.regex.nonAscii']}");
    addGuiElem("policyInfo.dictionary", INFO).withLabel("${notes.policyInfo.dictionary}");
    addGuiElem("policyInfo.history.History", INFO).withLabel("${notes.policyInfo.history.History}");
    addGuiElem("policyInfo.regex.maxCharacterRepetitions", INFO).withLabel(
            "${notes.policyInfo.regex.maxCharacterRepetitions}");

    return this;
  }

  /**
   * Add GUI element of last error.
   *
   * @return the created instance of {@link GuiElem}
   */
  public GuiElem addLastError() {
    // The label comes from lasterrorinfo and the value from lasterror. Shares the lasterror node
    // with addGenericError.
    return addGuiElem("lasterror", ERROR).withLabel("${notes:lasterrorinfo}").withValue("${notes:lasterror}");
  }

  /**
   * Add GUI element of type error.
   *
   * @param name of the GUI element.
   * @return the created instance of {@link GuiElem}
   */
  public GuiElem addErrorGuiElem(String name) {
    return addGuiElem(name, ERROR);
  }

  /**
   * Add GUI element of type error called error.
   *
   * @return the created instance of {@link GuiElem}
   */
  public GuiElem addErrorGuiElem() {
    // Every call uses the node name "error", so repeated calls target the same element signature.
    return addErrorGuiElem("error");
  }

  /**
   * Add GUI element of type info.
   *
   * @param name of the GUI element.
   * @return the created instance of {@link GuiElem}
   */
  public GuiElem addInfoGuiElem(String name) {
    return addGuiElem(name, INFO);
  }

  /**
   * Add GUI element of type info called info.
   *
   * @return the created instance of {@link GuiElem}
   */
  public GuiElem addInfoGuiElem() {
    return addInfoGuiElem("info");
  }

  /**
   * Add GUI element of type text.
   *
   * @param name of the GUI element.
   * @return the created instance of {@link GuiElem}
   */
  public GuiElem addTextGuiElem(String name) {
    return addGuiElem(name, TEXT);
  }

  /**
   * Add GUI element of type password text.
   *
   * @param name of the GUI element.
   * @return the created instance of {@link GuiElem}
   */
  public GuiElem addPasswordTextGuiElem(String name) {
    return addGuiElem(name, PW_TEXT);
  }

  /**
   * Set the GUI label text.
   *
   * @param value is the GUI label text.
   * @return the created instance of {@link Gui}
   */
  public Gui withLabel(String value) {
    // Sets the Label of the Gui node itself, not of an element.
    newRequirementBuilder(this.signature.at(LABEL)).mustBe(value);
    return this;
  }

  /**
   * Set the GUI domain value.
   *
   * @param value is the domain value.
   * @return the created instance of {@link Gui}
   */
  public Gui withDomain(String value) {
    newRequirementBuilder(this.signature.at(DOMAIN)).mustBe(value);
    return this;
  }

  /**
   * Set the GUI encryption value.
   *
   * @param value is the encryption value.
   * @return the created instance of {@link Gui}
   */
  public Gui withEncryption(String value) {
    newRequirementBuilder(this.signature.at(ENCRYPTION)).mustBe(value);
    return this;
  }

  /**
   * Set the GUI language value.
   *
   * @param value is the language value.
   * @return the created instance of {@link Gui}
   */
  public Gui withLanguage(String value) {
    newRequirementBuilder(this.signature.at(LANGUAGE)).mustBe(value);
    return this;
  }

  /**
   * Set the GUI target value.
   *
   * @param value is the target value.
   * @return the created instance of {@link Gui}
   */
  public Gui withTarget(String value) {
    newRequirementBuilder(this.signature.at(TARGET)).mustBe(value);
    return this;
  }

  /**
   * Add a continue button.
   *
   * @return the created instance of {@link Gui}
   */
  public Gui addContinueButton() {
    addGuiElem("continue", "button").withLabel("continue.button.label").withValue("true");
    return this;
  }

  /**
   * Add a cancel button.
   *
   * @return the created instance of {@link Gui}
   */
  public Gui addCancelButton() {
    addGuiElem("cancel", "button").withLabel("cancel.button.label").withValue("true");
    return this;
  }

  /**
   * Add a submit button.
   *
   * @return the created instance of {@link Gui}
   */
  public Gui addSubmitButton() {
    // Unlike continue and cancel, which use type "button" and value "true", the submit button uses
    // SUBMIT as node name, type and value.
    addGuiElem(SUBMIT, SUBMIT).withLabel("submit.button.label").withValue(SUBMIT);
    return this;
  }

  /**
   * Add a {@link GuiGroup}.
   *
   * @param name of the {@link GuiGroup}.
   * @return the created instance of {@link GuiGroup}
   */
  public GuiGroup addGuiGroup(String name) {
    // The group sits beside the elements under this Gui. Elements added through the group nest one
    // level deeper, under the group's signature.
    return new GuiGroup(this.aggregator, name, this.signature);
  }

}
