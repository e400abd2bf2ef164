/*
 * Parses label text through the NodeConverter into a LabelCollection. The expected shape is a
 * mapping from label to a mapping from language code to a scalar, so title with en Hello and de
 * Hallo yields two translations for label title. No failure throws out of load. Each problem is
 * registered as an ERROR issue with code PROPERTY_VALIDATION_FAILURE and tagged with propertyName
 * when one was given. load then returns whatever was collected, which may be empty or partial.
 */
package ch.nevis.admin.v4.plugin.nevisauth.generator.logrend;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.issue.Issue;
import ch.nevis.admin.v4.core.api.issue.IssueCode;
import ch.nevis.admin.v4.core.api.issue.IssueSeverity;
import ch.nevis.admin.v4.core.api.issue.SourceType;
import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.node.Node;
import ch.nevis.admin.v4.core.api.node.NodeConverter;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import ch.nevis.admin.v4.core.api.util.StreamHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Optional;

public class LabelCollectionFactory {

  private static final Logger LOG =
      ServiceProvider.get(LogService.class).getLogger(LabelCollectionFactory.class);
  private final NodeConverter yamlConverter;
  /**
   * Stays null with the no-argument constructor, and then issues carry no source.
   */
  private String propertyName;

  public LabelCollectionFactory() {
    yamlConverter = ServiceProvider.get(NodeConverter.class);
  }

  public LabelCollectionFactory(String propertyName) {
    this();
    this.propertyName = propertyName;
  }

  public LabelCollection load(InputStream is) {
    try {
      String value = StreamHelper.read(is);
      return load(value);
    } catch (IOException e) {
      LOG.debug("reading labels from stream failed with: {}", e);
      // A stream that cannot be read is reported as having no labels, and an empty collection
      // comes back.
      missingLabels();
      return new LabelCollection();
    }
  }

  public LabelCollection load(String value) {

    LabelCollection collection = new LabelCollection();

    Optional<Node> optionalNode;

    try {
      optionalNode = yamlConverter.getNode(value);
    } catch (IllegalStateException e) {
      // A parse failure from the converter is turned into an invalid-format issue instead of being
      // passed on.
      LOG.trace("reading labels from value failed with: {}", e.getMessage(), e);
      invalidFormat();
      return collection;
    }

    // An empty Optional is treated as invalid format too.
    if (!optionalNode.isPresent()) {
      invalidFormat();
      return collection;
    }

    Node node = optionalNode.get();

    // The top level must be a mapping of labels; a list or a scalar is rejected as a whole.
    if (!node.isMapping()) {
      invalidFormat();
      return collection;
    }

    for (Map.Entry<String, Node> entry : node.asMapping().entries()) {
      String label = entry.getKey();
      Node values = entry.getValue();

      if (values.isMapping()) {
        for (Map.Entry<String, Node> valueEntry : values.asMapping().entries()) {
          String langCode = valueEntry.getKey();
          // Each language entry of the label becomes one translation.
          String translation = valueEntry.getValue().asScalar();
          collection.addLabel(label, langCode, translation);
        }
      } else {
        // A label whose value is not a mapping is reported, and the loop goes on, so the other
        // labels are still loaded.
        Issue issue =
            Current.issueRegistry()
                .addNewIssue(IssueSeverity.ERROR, IssueCode.PROPERTY_VALIDATION_FAILURE)
                .detail("label '{}' has invalid format.", label, label);
        addSource(issue);
      }
    }

    return collection;
  }

  private void invalidFormat() {
    Issue issue =
        Current.issueRegistry()
            .addNewIssue(IssueSeverity.ERROR, IssueCode.PROPERTY_VALIDATION_FAILURE)
            .detail("value has invalid format.");
    addSource(issue);
  }

  private void missingLabels() {
    Issue issue =
        Current.issueRegistry()
            .addNewIssue(IssueSeverity.ERROR, IssueCode.PROPERTY_VALIDATION_FAILURE)
            .detail("patterns does not define any labels.");
    addSource(issue);
  }

  private void addSource(Issue issue) {
    // The source is attached before build, so it is part of the finished issue.
    if (propertyName != null) {
      issue.source(SourceType.PROPERTY, propertyName);
    }
    issue.build();
  }
}
