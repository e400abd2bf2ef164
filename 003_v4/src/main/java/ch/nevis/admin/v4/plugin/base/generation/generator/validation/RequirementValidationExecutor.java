/*
 * Loads validation rules from a text resource and applies them to aggregated generation
 * requirements. loadFromResource parses the content into a node tree and walks nested mapping keys
 * into signatures. Each leaf becomes a rule with one or more validators built by ValidatorFactory.
 * execute then looks up the first requirement for each rule's signature and hands it to that
 * rule's validators. Setting rules directly replaces any loaded ones.
 */
package ch.nevis.admin.v4.plugin.base.generation.generator.validation;

import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.node.MappingNode;
import ch.nevis.admin.v4.core.api.node.Node;
import ch.nevis.admin.v4.core.api.node.NodeConverter;
import ch.nevis.admin.v4.core.api.node.SequenceNode;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import ch.nevis.admin.v4.core.api.util.StreamHelper;
import ch.nevis.admin.v4.plugin.base.generation.generator.GenerationRequirement;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class RequirementValidationExecutor {

    private static final Logger LOG = ServiceProvider.get(LogService.class).getLogger(RequirementValidationExecutor.class);

    private NodeConverter nodeConverter = ServiceProvider.get(NodeConverter.class);
    private RequirementsAggregator requirementsAggregator;
    private List<RequirementValidationRule> requirementValidationRules = new ArrayList<>();

    public RequirementValidationExecutor(RequirementsAggregator requirementsAggregator) {
        this.requirementsAggregator = requirementsAggregator;
    }

    public void execute() {
        LOG.debug("validating generation requirements");

        // Rules run in list order, and every validator of a rule gets the same Optional. When no
        // requirement matches, each one receives an empty Optional, and only validators that
        // handle absence report anything.
        requirementValidationRules.forEach(
                vr -> {
                    Optional<GenerationRequirement> gr = requirementsAggregator.findFirst(vr.getSignature());
                    vr.getRequirementValidators().forEach(
                            v -> v.validate(gr)
                    );
                }
        );
    }

    public void loadFromResource(InputStream inputStream) {
        // A null stream, or one with no bytes, returns without changing the current rules.
        if(inputStream == null) {
            LOG.debug("inputStream is null");
            return;
        }
        byte[] fileContent = StreamHelper.readFully(inputStream);
        if(fileContent ==null || fileContent.length == 0) {
            LOG.debug("requirement validation file has no content");
            return;
        }

        // Content is decoded as UTF-8. If the converter yields no node, the existing rules are
        // kept as well.
        String fileContentStr = new String(fileContent, StandardCharsets.UTF_8);
        Optional<Node> optNode = nodeConverter.getNode(fileContentStr);
        if(optNode.isPresent()) {
            Node node = optNode.get();
            if(!node.isMapping()) {
                throw new RequirementValidationException("map is expected as a root element in the requirement validation file");
            }

            // The parsed rules replace the list as a whole rather than being appended.
            requirementValidationRules = processMap(node.asMapping(), new ArrayList<>());
        }
    }

    /**
     * Recursively turns a mapping into rules; signatureParts holds the keys from the root down to
     * this level. Example: a root key a whose value maps key b to text produces one rule with
     * Signature.of("a", "b") and a simple validator named by that text.
     */
    private static List<RequirementValidationRule> processMap(MappingNode mappingNode, List<String> signatureParts) {

        List<RequirementValidationRule> rules = new ArrayList<>();

        for(Map.Entry<String, Node> entry : mappingNode.entries()) {
            String signaturePart = entry.getKey();
            // A fresh copy for each entry keeps sibling keys from adding to each other's path.
            List<String> nextLevelSignatureParts = new ArrayList<>(signatureParts);
            nextLevelSignatureParts.add(signaturePart);

            Node node = entry.getValue();

            // A mapping whose first key starts with rv- is a validator definition, not another
            // signature level, so it must be tested before the plain mapping case.
            if(isComplexValidator(node)) {
                rules.add(processValidatorLevel(node, nextLevelSignatureParts));
            }
            else if(node.isMapping()) {
                rules.addAll(processMap(node.asMapping(), nextLevelSignatureParts));

            }
            else {
                rules.add(processValidatorLevel(node, nextLevelSignatureParts));
            }
        }

        return rules;
    }

    /**
     * Only the first entry's key is inspected. An empty mapping returns false, is then walked as a
     * level with no entries and produces no rules.
     */
    private static boolean isComplexValidator(Node node) {
        if(!node.isMapping()) {
            return false;
        }

        MappingNode map = node.asMapping();
        List<Map.Entry<String, Node>> entries = map.entries();
        if(entries.isEmpty()) {
            return false;
        }
        Map.Entry<String, Node> entry = entries.get(0);
        String validatorName = entry.getKey();
        return validatorName.startsWith("rv-");
    }

    /**
     * Builds one rule for the signature. Text gives one simple validator, a sequence gives one
     * validator per element (simple for text, complex for a mapping), and a mapping gives one
     * complex validator. Any other node type throws RequirementValidationException.
     */
    private static RequirementValidationRule processValidatorLevel(Node node, List<String> signatureParts) {

        RequirementValidationRule rule = new RequirementValidationRule();
        Signature signature = Signature.of(signatureParts.toArray(new String[] {}));

        rule.setSignature(signature);

        if(node.isText()) {
            String name = node.asText();
            RequirementValidator validator = ValidatorFactory.getSimpleValidator(name, signature);
            rule.getRequirementValidators().add(validator);
        }
        else if(node.isSequence()) {
            SequenceNode list = node.asSequence();
            for(Node listElement : list) {
                RequirementValidator validator;

                if(listElement.isText()) {
                    String name = listElement.asText();
                    validator = ValidatorFactory.getSimpleValidator(name, signature);
                }
                else if(listElement.isMapping()) {
                    validator = processComplexValidator(listElement.asMapping(), signature);
                }
                else {
                    throw new RequirementValidationException("unexpected node type: " + listElement);
                }
                rule.getRequirementValidators().add(validator);
            }
        }
        else if(node.isMapping()) {
            RequirementValidator validator = processComplexValidator(node.asMapping(), signature);
            rule.getRequirementValidators().add(validator);
        }
        else {
            throw new RequirementValidationException("unexpected node type: " + node);
        }

        return rule;
    }

    /**
     * Only the first entry is used: its key names the validator, and its value node is passed to
     * the factory with the signature. Any further entries are ignored.
     */
    private static RequirementValidator processComplexValidator(MappingNode node, Signature signature) {
        Map.Entry<String, Node> entry = node.entries().get(0);
        String name = entry.getKey();
        return ValidatorFactory.getComplexValidator(name, signature, entry.getValue());
    }

    public void setRequirementValidationRules(List<RequirementValidationRule> requirementValidationRules) {
        this.requirementValidationRules = requirementValidationRules;
    }

    /**
     * Returns the field's own list, so changes made by the caller affect later execute calls.
     */
    public List<RequirementValidationRule> getRequirementValidationRules() {
        return requirementValidationRules;
    }
}
