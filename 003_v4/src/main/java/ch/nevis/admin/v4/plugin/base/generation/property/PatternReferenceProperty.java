package ch.nevis.admin.v4.plugin.base.generation.property;

import ch.nevis.admin.v4.core.api.annotation.Inject;
import ch.nevis.admin.v4.core.api.annotation.Parameter;
import ch.nevis.admin.v4.core.api.annotation.Plugin;
import ch.nevis.admin.v4.core.api.annotation.UIComponent;
import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.issue.IssueCode;
import ch.nevis.admin.v4.core.api.issue.IssueSeverity;
import ch.nevis.admin.v4.core.api.issue.SourceType;
import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.node.NodeType;
import ch.nevis.admin.v4.core.api.pattern.Pattern;
import ch.nevis.admin.v4.core.api.project.ConfigurationProject;
import ch.nevis.admin.v4.core.api.project.PatternHolder;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

@Plugin("Pattern Reference")
@UIComponent("PatternReferencePropertyComponent")
public class PatternReferenceProperty<T extends Pattern> extends MultiValuePropertyBase<T> {
    private static final Logger LOG = ServiceProvider.get(LogService.class).getLogger(PatternReferenceProperty.class);
    @Inject
    private String key;
    @Parameter
    private Integer minRequired;
    @Parameter
    private Integer maxAllowed;
    /**
     * Fully qualified name of the type that every referenced pattern must be assignable to; it is
     * loaded through this class's class loader during validation.
     */
    @Parameter
    private String className;
    private List<String> patternIdList = new ArrayList();

    public PatternReferenceProperty() {
    }

    public Integer getMinRequired() {
        return this.minRequired;
    }

    public Integer getMaxAllowed() {
        return this.maxAllowed;
    }

    /**
     * Without a current project, nothing is removed and 0 is returned. Only prefixed entries are
     * tested, so this must run while the prefix is still present, before isValid strips it.
     */
    private int removeAndGetDisabledPatternCount() {
        ConfigurationProject configurationProject = Current.configurationProject();
        if (configurationProject == null) {
            return 0;
        } else {
            List<String> disabledPatterns = this.patternIdList.stream().filter((id) -> {
                return id.startsWith("pattern://");
            }).filter((id) -> {
                return configurationProject.isPatternDisabled(id.substring("pattern://".length()));
            }).toList();
            disabledPatterns.forEach((id) -> {
                LOG.debug("Disabled pattern '{}' is referenced.", new Object[]{id});
            });
            this.patternIdList.removeAll(disabledPatterns);
            return disabledPatterns.size();
        }
    }

    /**
     * False until isValid has succeeded, and false when no reference was given or every reference
     * was removed as disabled.
     */
    public boolean hasValue() {
        return this.valid && !this.patternIdList.isEmpty();
    }

    public List<T> getValues() {
        return this.getPatterns();
    }

    /**
     * Goes through getPatterns, so it throws when more than one reference resolves, even if more
     * IDs are stored.
     */
    public T getSingleValue() {
        List<T> patterns = this.getPatterns();
        if (patterns.size() > 1) {
            throw new IllegalStateException("there are multiple pattern references");
        } else {
            return patterns.isEmpty() ? null : patterns.get(0);
        }
    }

    /**
     * Resolves each stored ID on every call, using the IDs as they are; they are bare only after a
     * successful isValid. An absent pattern or a ClassCastException skips that ID, so the result
     * can be shorter than patternIdList.
     */
    public List<T> getPatterns() {
        ConfigurationProject configurationProject = Current.configurationProject();
        List<T> resultList = new ArrayList();
        Iterator idIterator = this.patternIdList.iterator();

        while(idIterator.hasNext()) {
            String id = (String)idIterator.next();

            try {
                Optional<T> pattern = configurationProject.getPattern(id);
                if (pattern.isPresent()) {
                    resultList.add(pattern.get());
                    addVisitedPattern(pattern.get());
                }
            } catch (ClassCastException e) {
            }
        }

        return resultList;
    }

    private static void addVisitedPattern(Pattern pattern) {
        if (Current.generationContext() != null) {
            Current.generationContext().addVisitedPattern(pattern);
        }

    }

    /**
     * Returns true when there is no project. Every prefixed reference is checked, and each failure
     * adds its own ERROR issue tagged with this property's key, so all problems are reported in
     * one pass. Entries without the prefix are skipped here. A className that cannot be loaded
     * throws IllegalStateException.
     */
    private boolean allReferencesValid() {
        ConfigurationProject configurationProject = Current.configurationProject();
        if (configurationProject == null) {
            return true;
        } else {
            boolean allValid = true;

            Class<?> refClass;
            try {
                refClass = this.getClass().getClassLoader().loadClass(this.className);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Cannot load class '" + this.className + "'", e);
            }

            Iterator refIterator = this.patternIdList.iterator();

            while(true) {
                while(refIterator.hasNext()) {
                    String ref = (String)refIterator.next();
                    if (ref.startsWith("pattern://")) {
                        String id = ref.substring("pattern://".length());
                        Optional<PatternHolder> ph = configurationProject.getPatternHolder(id);
                        if (ph.isEmpty()) {
                            String msg = MessageFormat.format("Cannot resolve {0} - no such pattern ID in project.", ref);
                            Current.issueRegistry().addNewIssue(IssueSeverity.ERROR, IssueCode.PROPERTY_VALIDATION_FAILURE).source(SourceType.PROPERTY, this.key).detail(msg, new Object[0]).build();
                            allValid = false;
                        } else if (!refClass.isAssignableFrom(ph.get().getPatternClass())) {
                            String msg = MessageFormat.format("Referenced pattern does not implement {0}.", refClass.getName());
                            Current.issueRegistry().addNewIssue(IssueSeverity.ERROR, IssueCode.PROPERTY_VALIDATION_FAILURE).source(SourceType.PROPERTY, this.key).detail(msg, new Object[0]).build();
                            allValid = false;
                        }
                    }
                }

                return allValid;
            }
        }
    }

    protected void reset() {
        super.reset();
        this.patternIdList = new ArrayList();
    }

    /**
     * The literal string "null" is treated like a missing value.
     */
    protected void loadText(String text) {
        if (text != null && !text.equals("null")) {
            this.patternIdList.add(text);
        } else {
            throw new PropertyValidationException("Text must not be null.");
        }
    }

    protected void loadBoolean(Boolean value) {
        String detail = MessageFormat.format("Cannot load property from value of type {0}.", NodeType.BOOLEAN);
        throw new PropertyValidationException(detail);
    }

    protected void loadDouble(Double value) {
        String detail = MessageFormat.format("Cannot load property from value of type {0}.", NodeType.DOUBLE);
        throw new PropertyValidationException(detail);
    }

    protected void loadLong(Long value) {
        String detail = MessageFormat.format("Cannot load property from value of type {0}.", NodeType.LONG);
        throw new PropertyValidationException(detail);
    }

    protected boolean isValid() {
        int disabledCount = this.removeAndGetDisabledPatternCount();
        if (this.isValid(this.patternIdList, disabledCount)) {
            this.valid = true;
            this.patternIdList = this.patternIdList.stream().map((id) -> {
                return id.replace("pattern://", "");
            }).collect(Collectors.toList());
        } else {
            this.reset();
        }

        return this.valid;
    }

    /**
     * Checks do not stop at the first failure, so a prefix error is still followed by the count
     * and reference checks. The reference lookup is skipped for an empty list.
     */
    private boolean isValid(List<String> values, int disabledCount) {
        boolean result = true;
        Iterator valueIterator = values.iterator();

        while(valueIterator.hasNext()) {
            String value = (String)valueIterator.next();
            if (!value.startsWith("pattern://")) {
                String msg = MessageFormat.format("Invalid reference value, must start with {0}.", "pattern://");
                this.error(msg);
                result = false;
            }
        }

        int size = values.size();
        if (!Validator.isValidMinRequired(this.minRequired, size, disabledCount)) {
            result = false;
        }

        if (!Validator.isValidMaxAllowed(this.maxAllowed, size)) {
            result = false;
        }

        if (!values.isEmpty() && !this.allReferencesValid()) {
            result = false;
        }

        return result;
    }

    public String getKey() {
        return this.key;
    }
}
