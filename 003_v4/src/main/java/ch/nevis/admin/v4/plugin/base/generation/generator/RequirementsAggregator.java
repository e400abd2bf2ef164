package ch.nevis.admin.v4.plugin.base.generation.generator;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.issue.IssueCode;
import ch.nevis.admin.v4.core.api.issue.IssueSeverity;
import ch.nevis.admin.v4.core.api.issue.SourceType;
import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.project.PatternHolder;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import ch.nevis.admin.v4.plugin.base.generation.generator.authors.AggregateRequirementAuthor;
import ch.nevis.admin.v4.plugin.base.generation.generator.authors.RequirementAuthor;
import ch.nevis.admin.v4.plugin.base.generation.generator.authors.SingularRequirementAuthor;
import ch.nevis.admin.v4.plugin.base.generation.generator.values.ForceCancelValue;
import ch.nevis.admin.v4.plugin.base.generation.generator.values.ListValue;
import ch.nevis.admin.v4.plugin.base.generation.generator.values.MustCancelValue;
import ch.nevis.admin.v4.plugin.base.generation.generator.values.PatchKeyValue;
import ch.nevis.admin.v4.plugin.base.generation.generator.values.SuggestValue;
import ch.nevis.admin.v4.plugin.base.generation.generator.values.Value;
import ch.nevis.admin.v4.plugin.base.generation.util.ObjectUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Collects all {@link GenerationRequirement}s for a single deployment and resolves them.
 */
public class RequirementsAggregator {
    private static final Logger LOG = ServiceProvider.get(LogService.class).getLogger(RequirementsAggregator.class);

    /**
     * All storage and lookup goes through this cache. The aggregator adds no state of its own.
     */
    private GenerationRequirementCache cache = new GenerationRequirementCache();

    /**
     * Adds a generation requirement.
     * @param gr generation requirement to add
     */
    public void add(GenerationRequirement gr) {
        cache.add(gr);
    }

    /**
     * Adds the provided generation requirements.
     * @param collection generation requirement collection
     */
    public void addAll(Collection<GenerationRequirement> collection) {
        cache.addAll(collection);
    }

    /**
     * Removes all provided generation requirements.
     * @param collection generation requirement collection
     */
    public void removeAll(Collection<GenerationRequirement> collection) {
        cache.removeAll(collection);
    }

    /**
     * @return all contained generation requirements
     */
    public List<GenerationRequirement> getAll() {
        return cache.getAll();
    }

    /**
     * Return all generation requirements matching the exact provided signature.
     * @param signature signature to find requirements for
     * @return all generation requirements matching the exact provided signature
     */
    public List<GenerationRequirement> find(Signature signature) {
        return cache.find(signature);
    }

    /**
     * Returns the first generation requirement matching the provided signature.
     * @param signature signature to find a generation requirement for
     * @return the first generation requirement matching the provided signature
     */
    public Optional<GenerationRequirement> findFirst(Signature signature) {
        // The cache returns null for a miss; this wraps it as an empty Optional.
        GenerationRequirement requirement = cache.getFirst(signature);
        if (requirement == null) {
            return Optional.empty();
        }
        return Optional.of(requirement);
    }

    /**
     * Returns any generation requirement that starts with the provided signature.
     * @param signature signature to find a generation requirement for
     * @return any generation requirement that starts with the provided signature
     */
    public Stream<GenerationRequirement> startsWith(Signature signature) {
        return cache.startsWith(signature);
    }


    /**
     * Returns the string value assigned to the provided signature.
     * @param signature signature which should have a generation requirement with a string value
     * @return string value
     */
    public Optional<String> stringValue(Signature signature) {
        // Uses only the first requirement for the exact signature. Before collisions are resolved
        // there may be several, and the result is whichever the cache returns first.
        GenerationRequirement req = cache.getFirst(signature);
        if (req == null) {
            return Optional.empty();
        }
        String val= req.getValue().asString();
        return Optional.of(val);
    }

    /**
     * Returns the string value assigned to the provided signature.
     * @param signature signature which should have a generation requirement with a string value
     * @return string value
     */
    public String requiredStringValue(Signature signature) {
        GenerationRequirement req = cache.getFirst(signature);
        // Unlike stringValue(), a missing requirement throws NullPointerException instead of
        // returning empty.
        Objects.requireNonNull(req);
        return req.getValue().asString();
    }

    /**
     * Returns the value assigned to the provided signature.
     * @param signature signature which should have a generation requirement
     * @return assigned value
     */
    public Object requiredValue(Signature signature) {
        GenerationRequirement req = cache.getFirst(signature);
        Objects.requireNonNull(req);
        return req.getValue().getValue();
    }



    /**
     * Returns the boolean value assigned to the provided signature.
     * @param signature signature which should have a generation requirement with a boolean value
     * @return boolean value
     */
    public Optional<Boolean> booleanValue(Signature signature) {
        GenerationRequirement req = cache.getFirst(signature);
        if (req == null) {
            return Optional.empty();
        }
        // A value that is not a Boolean throws ClassCastException here rather than returning
        // empty.
        Boolean val = (Boolean) req.getValue().getValue();
        return Optional.of(val);
    }



    /**
     * @param signature signature which should have a generation requirement with the provided value type
     * @param clazz value type
     * @return value of type
     * @param <T> value type
     */
    public <T> Optional<T> value(Signature signature, Class<T> clazz) {
        GenerationRequirement req = cache.getFirst(signature);
        if (req == null) {
            return Optional.empty();
        }
        Value<?> value = req.getValue();

        // A type mismatch throws ClassCastException. Only listValue() turns a mismatch into an
        // issue.
        T val= clazz.cast(value.getValue());
        return Optional.of(val);
    }


    /**
     * @param signature signature which should have a generation requirement with a list value
     * @return list value
     */
    public Optional<ListValue> listValue(Signature signature) {
        Optional<GenerationRequirement> gr = findFirst(signature);
        if (gr.isPresent()) {
            try {
                // A non-list value is reported as a GENERATION_UNEXPECTED_FORMAT issue and returns
                // empty instead of throwing.
                return Optional.of((ListValue) gr.get().getValue());
            } catch (ClassCastException e) {
                Current.issueRegistry().addNewIssue(e, IssueCode.GENERATION_UNEXPECTED_FORMAT)
                        .detail("Invalid value " + gr.get().getValue().getValue() + " where a list of values is expected: " + signature)
                        .build();
            }
        }
        return Optional.empty();
    }

    /**
     * Returns the requirements that start with the provided signature, grouped by the value
     * of their signature element at the position of the provided signature's last element.
     * @param signature signature to filter
     * @return requirements starting with the provided signature
     */
    public Map<String, List<GenerationRequirement>> groupRequirementsByKey(Signature signature) {
        return groupRequirementsByKey(signature, false);
    }

    /**
     * Same as {@link RequirementsAggregator#groupRequirementsByKey(Signature)} but with the option
     * to order the map by the keys.
     * @param signature signature to filter
     * @param sorted if true, the returned map is sorted by keys
     * @return requirements starting with the provided signature
     */
    public Map<String, List<GenerationRequirement>> groupRequirementsByKey(Signature signature, boolean sorted) {
        Map<String, List<GenerationRequirement>> map;
        if (sorted) {
            // Keys come out in natural String order.
            map = new TreeMap<>();
        } else {
            // Keys keep the order in which the cache yields the matching requirements.
            map = new LinkedHashMap<>();
        }

        // Position of the prefix's last element. For example, a prefix of length 3 groups by
        // sig.value(2) of each match.
        int keyIndex = signature.length() -1;
        List<GenerationRequirement> list = startsWith(signature).toList();

        for (GenerationRequirement gr : list) {
            Signature sig = gr.getSignature();
            String key = sig.value(keyIndex);
            // Within a group, requirements keep the cache order. Callers that read get(0) depend
            // on this.
            List<GenerationRequirement> values = map.computeIfAbsent(key, s -> new ArrayList<>());
            values.add(gr);
        }

        return map;
    }

    /**
     * Returns a list of unique values for the provided signature.
     * @param signature signature to filter
     * @return all values
     */
    public Set<String> getUniqueValuesForKey(Signature signature) {
        // Keeps first-seen order and drops repeated keys.
        Set<String> list = new LinkedHashSet<>();
        int keyIndex = signature.length() -1;
        for (GenerationRequirement gr : startsWith(signature).toList()) {
            Signature sig = gr.getSignature();
            String key = sig.value(keyIndex);
            list.add(key);
        }
        return list;
    }


    /**
     * Validates the currently added generation requirements and creates an issue for each
     * invalid requirement.
     *
     * @param deployablePattern deployable pattern for which the requirement was generated
     */
    public void validate(PatternHolder deployablePattern) {
        // Only raises issues. Invalid requirements stay in the cache.
        getAll().forEach(requirement -> validateGenerationRequirement(deployablePattern, requirement));
        // Patch values that never met an original value are reported as errors by their own
        // authors.
        cache.getUnresolvedPatchValues().forEach(gr -> gr.getRequirementAuthor()
                .raiseIssue(IssueSeverity.ERROR, IssueCode.GENERATION_REQUIREMENT_INVALID,
                        "Invalid requirement: patch value without original value, signature: " +
                                gr.getSignature() + ", value: " + gr.getValue()));
    }

    /**
     * If multiple {@link GenerationRequirement}s are specified for the same parameter key, resolve them to
     * a single requirement. See {@link Value#reduce(Value)} for details on the resolution process.
     * If resolution of a collision value was not successfully resolved, create issues for the participating
     * requirement authors.
     */
    void resolveRequirementCollisions() {
        // Each group is resolved independently. Cancel values are cleared only after all groups
        // are done, so they can still take part in every reduction.
        for (List<GenerationRequirement> collisionsGroup : cache.getCollisionsGroups()) {
            resolveRequirementCollision(collisionsGroup);
        }
        clearCancelValues();
    }

    private void resolveRequirementCollision(List<GenerationRequirement> collisionGroup) {
        LOG.debug("found requirement collision: {}", collisionGroup);
        // Pairwise reduction in list order. An empty result means the values could not be reduced
        // to one. Issues are then raised and all requirements of the group stay as they are.
        Optional<Value<?>> finalValue = collisionGroup.stream()
                .map(GenerationRequirement::getValue)
                .collect(Collectors.reducing((value, other) -> value == null ? null : value.reduce(other)));
        if (finalValue.isEmpty()) {
            LOG.debug("collision could not not be resolved");
            createCollisionIssues(collisionGroup);
            return;
        }

        // check patch key value
        List<GenerationRequirement> patchKeys = collisionGroup.stream()
                .filter(gr -> gr.getValue() instanceof PatchKeyValue)
                .toList();
        // A patch key value must equal the final value, and the final value must not be a cancel.
        // Otherwise issues are raised, but the group is still collapsed below.
        if (!patchKeys.isEmpty()) {
            Optional<GenerationRequirement> patchConflict = patchKeys.stream()
                    .filter(gr -> !gr.getValue().getValue().equals(finalValue.get().getValue()))
                    .findFirst();

            if (patchConflict.isPresent() ||
                    finalValue.get() instanceof MustCancelValue || finalValue.get() instanceof ForceCancelValue) {
                LOG.debug("patch key could not be resolved");
                createCollisionIssues(collisionGroup);
            }
        }

        // Resolved before the list is shortened, because it needs every requirement of the group.
        RequirementAuthor author = this.resolveAuthor(collisionGroup, finalValue.get());

        // replace first requirement with final value
        GenerationRequirement firstRequirement = collisionGroup.remove(0);
        firstRequirement.setValue(finalValue.get());
        firstRequirement.setRequirementAuthor(author);
        LOG.debug("collision resolved to: {}", firstRequirement);

        // remove all other requirements
        removeAll(collisionGroup);
    }

    /**
     * After the collision have been resolved to their final value, remove all {@link MustCancelValue}
     * and {@link ForceCancelValue} values which under no circumstances should be included in the
     * configuration. They are only useful when resolving collisions.
     */
    private void clearCancelValues() {
        // Collected first and removed in one call after the loop, so nothing is removed while
        // getAll() is being iterated.
        List<GenerationRequirement> toRemove = new ArrayList<>();
        for (GenerationRequirement gr : getAll()) {
            if (gr.getValue() instanceof MustCancelValue || gr.getValue() instanceof ForceCancelValue) {
                toRemove.add(gr);
            }
        }
        removeAll(toRemove);
    }

    private static void validateGenerationRequirement(PatternHolder deployablePattern, GenerationRequirement gr) {
        // Each check below is independent, so one requirement can raise several issues.
        if (gr.getRequirementAuthor() == null) {
            Current.issueRegistry().addNewIssue(IssueSeverity.ERROR, IssueCode.GENERATION_REQUIREMENT_INVALID)
                    .source(SourceType.DEPLOYABLE_PATTERN, deployablePattern.getId())
                    .detail("Invalid requirement: no author, value: " + gr.getValue() + ", signature: " + gr.getSignature());
        }

        // An empty signature is invalid, so Signature.empty() must never end up as a requirement's
        // signature.
        if (gr.getSignature() == null || gr.getSignature().length() == 0) {
            gr.getRequirementAuthor().raiseIssue(IssueSeverity.ERROR, IssueCode.GENERATION_REQUIREMENT_INVALID,
                    "Invalid requirement: no signature, value: " + gr.getValue());
        }

        if (gr.getValue() == null) {
            gr.getRequirementAuthor().raiseIssue(IssueSeverity.ERROR, IssueCode.GENERATION_REQUIREMENT_INVALID,
                    "Invalid requirement: no value, signature: " + gr.getSignature());
        }
    }


    /**
     * If multiple requirements with the same signature exist, find the corresponding authors.
     * If one of the authors is originating from a suggestion, find and return all other authors.
     * If there are multiple authors, return a new {@link AggregateRequirementAuthor}. If there is
     * only one author, return the actual pattern.
     * @param collisionGroup colliding requirements
     * @param finalValue final value after resolution
     * @return resolved requirement author
     */
    protected RequirementAuthor resolveAuthor(List<GenerationRequirement> collisionGroup, Value<?> finalValue) {
        // filter all generation requirements that are caused by a suggestion
        List<GenerationRequirement> cleared = collisionGroup.stream()
                .filter(req -> !(req.getValue() instanceof SuggestValue))
                .toList();

        // if no requirement is left, all GenerationRequirements were suggestions
        // return the requesting pattern
        if (cleared.isEmpty()) {
            // When every value is a suggestion, the author is the one whose value equals the
            // reduced value. The result is null if none matches.
            Optional<GenerationRequirement> gr = collisionGroup.stream()
                    .filter(req -> req.getValue().equals(finalValue))
                    .findFirst();
            if (gr.isPresent()) {
                return gr.get().getRequirementAuthor();
            }
            LOG.error("no author found for requirement");
            return null;
        }

        // only one requirement exists
        // return its requesting pattern
        if (cleared.size() == 1) {
            return cleared.get(0).getRequirementAuthor();
        }

        // more than one requirement exists
        Map<String, RequirementAuthor> authors = new LinkedHashMap<>();
        // Authors are collected from the whole group, suggestions included, and aggregate authors
        // are flattened.
        collisionGroup.forEach(gr -> collectAuthors(gr.getRequirementAuthor(), authors));
        if (authors.size() == 1) {
            // Several requirements from one distinct author still get that single author, not an
            // aggregate.
            return authors.values().iterator().next();
        }

        // more than one author exists. Create an aggregate author for the collision
        return new AggregateRequirementAuthor(collisionGroup.stream()
                .map(gr -> new GenerationRequirement(gr.getRequirementAuthor(), gr.getSignature(), gr.getValue())).toList());
    }

    private static void collectAuthors(RequirementAuthor author, Map<String, RequirementAuthor> authors) {
        if (author instanceof AggregateRequirementAuthor aggregateRequirementAuthor) {
            aggregateRequirementAuthor.getAuthorRequirements()
                    .forEach(gr -> collectAuthors(gr.getRequirementAuthor(), authors));
        } else {
            // Authors are deduplicated by their text. A later author with the same text replaces
            // the earlier one but keeps its position.
            authors.put(author.toString(), author);
        }
    }

    private static void createCollisionIssues(List<GenerationRequirement> collisionGroup) {
        // Suggestions never count as part of a conflict. Only authors of binding values get
        // issues.
        List<GenerationRequirement> collisions = collisionGroup.stream()
                .filter(req -> !(req.getValue() instanceof SuggestValue))
                .toList();

        String msg = createCollisionMessage(collisions);
        for (GenerationRequirement requirement : collisions) {
            requirement.getRequirementAuthor().raiseIssue(IssueSeverity.ERROR,
                    IssueCode.GENERATION_SETTINGS_CONFLICTING, msg);
        }
    }

    private static String createCollisionMessage(List<GenerationRequirement> collisions) {
        StringBuilder sb = new StringBuilder();
        sb.append("Conflict was detected while generating the configuration. ");
        sb.append("Change the pattern configuration so that the conflict is avoided, or stop using one of the patterns. ");
        sb.append("Conflicts: ");
        String grValues = collisions.stream().map(RequirementsAggregator::createHumanReadableGr)
                .collect(Collectors.joining(", "));
        sb.append(grValues);
        // For example: "... Conflicts: 'A' requires '5', 'B' requires '7' for requirement: 'x.y'".
        sb.append(" for requirement: '").append(collisions.get(0).getSignature()).append("'");
        return sb.toString();
    }

    private static String createHumanReadableGr(GenerationRequirement generationRequirement) {
        StringBuilder sb = new StringBuilder();
        String author;
        RequirementAuthor requirementAuthor = generationRequirement.getRequirementAuthor();
        // Singular authors are shown by pattern name. Anything else uses its toString().
        if (requirementAuthor instanceof SingularRequirementAuthor sra) {
            author = sra.getSingleAuthorPattern().getPatternName();
        } else {
            author = generationRequirement.getRequirementAuthor().toString();
        }
        sb.append("'").append(author).append("'");
        sb.append(" requires ").append("'").append(generationRequirement.getValue().asString()).append("'");
        return sb.toString();
    }

    /**
     * Applies the requirements directly below the provided signature to the properties of the provided bean
     * and tracks their authors.
     * @param signature signature to filter
     * @param bean bean to apply the requirement values to
     * @param authors tracker recording the authors of the applied values
     * @return true if at least one requirement was applied
     */
    public boolean requirementsToBean(Signature signature, Object bean, AuthorshipTracker authors) {
        boolean applied = false;
        List<GenerationRequirement> childReq = startsWith(signature).toList();

        for (GenerationRequirement gr : childReq) {
            Signature currentSig = gr.getSignature();
            // only apply requirement if it directly relates to the provided signature
            // e.g. when applying stuff from 'protector.session'
            // it should still apply 'protector.session.bcTimeout', but not 'protector.session.foo.bcTimeout'
            if (currentSig.length() <= signature.length() + 1) {
                String key = gr.getSignature().lastParticle();
                if (key.equals("Dummy")) {
                    // skip placeholder requirements
                    continue;
                }

                Value<?> value = gr.getValue();
                LOG.debug("invoking setter for key '{}' and value '{}'", key, value);

                // List values should be passed as string lists without brackets
                if (value instanceof ListValue) {
                    ObjectUtil.set(key, value.asString(), bean);
                } else {
                    ObjectUtil.set(key, value.getValue(), bean);
                }

                // track author in bean
                authors.trackAuthor(bean, gr.getRequirementAuthor());

                applied = true;
            }
        }
        // False when no requirement qualified, including when only placeholders were found.
        return applied;
    }

}
