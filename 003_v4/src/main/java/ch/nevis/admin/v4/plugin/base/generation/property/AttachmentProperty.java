/*
 * Holds file attachments given as resource references, turning each text value into Attachment
 * entries and checking their file names. loadText checks the prefix, then passes an
 * AttachmentFactory bound to the shared values list to the configuration project's getResources
 * callback; a Kubernetes secret instead gets a reference-only entry. reset must run after the
 * parameters are set, because isValidValue uses the pattern that reset compiles from
 * allowedFileName.
 */
package ch.nevis.admin.v4.plugin.base.generation.property;

import ch.nevis.admin.v4.core.api.annotation.Parameter;
import ch.nevis.admin.v4.core.api.annotation.Plugin;
import ch.nevis.admin.v4.core.api.annotation.UIComponent;
import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.generation.GenerationType;
import ch.nevis.admin.v4.core.api.node.NodeType;
import ch.nevis.admin.v4.core.api.pattern.IssueCollector;
import ch.nevis.admin.v4.plugin.base.generation.util.KubernetesUtil;

import java.text.MessageFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Plugin("Attachment")
@UIComponent("AttachmentPropertyComponent")
public class AttachmentProperty extends MultiValuePropertyBase<Attachment> {

    /**
     * Default file name rule: one or more letters, digits, underscores, hyphens, dots or at signs.
     */
    public static final String FILENAME_PATTERN = "[A-Za-z0-9_\\-.@]+";

    @Parameter
    private Integer minRequired;

    @Parameter
    private Integer maxAllowed;

    @Parameter
    private String allowedFileName = FILENAME_PATTERN;

    @Parameter
    private Boolean secret;

    @Parameter
    private Boolean secretPreserving;

    private Pattern pattern;

    @Override
    protected void reset() {
        super.reset();

        // The pattern is rebuilt on each reset from the current allowedFileName; if that is null,
        // the pattern stays unset and isValidValue skips the name check.
        if (allowedFileName != null) {
            this.pattern = Pattern.compile(allowedFileName);
        }
    }

    @Override
    protected void loadText(String text) {
        requireNonNull(text);

        boolean inPattern = text.startsWith("res://");
        boolean inInventoryPlain = text.startsWith("inv-res://");
        boolean inInventorySecret = text.startsWith("inv-res-secret://");
        boolean inKubernetesSecret = text.startsWith("k8s-secret-file://");
        if ((inPattern || inInventoryPlain || inInventorySecret || inKubernetesSecret) == false) {
            error(MessageFormat.format("Invalid resource value, must start with {0}.", "res://"));
        }

        AttachmentFactory factory = new AttachmentFactory(text,
                values);

        boolean isKubernetesDeployment = KubernetesUtil.isKubernetesDeployment();
        // Secret references stay references only on a Kubernetes deployment where the property is
        // flagged secret or secretPreserving; otherwise every value loads as plain content.
        boolean secretPreservingSupport = isKubernetesDeployment && supportsSecretUsage();

        if (secretPreservingSupport) {
            if (inKubernetesSecret) {
                factory.fromKubernetesSecret();
            } else if (inInventorySecret) {
                // fromInventorySecret keeps the stream but also records the reference, which
                // Attachment.getPath then returns instead of a path in the directory.
                Current.configurationProject().getResources(text,
                        factory::fromInventorySecret);
            } else {
                Current.configurationProject().getResources(text,
                        factory::fromPlain);
            }

        } else {
            // Without secret support, a k8s reference is an error, and an inventory secret on
            // Kubernetes is loaded as plain content, hence the warning.
            if (inKubernetesSecret) {
                error("Kubernetes secret not supported here: " + text);
            }

            if (inInventorySecret && isKubernetesDeployment) {
                warn("The following secrets will be exposed: " + text);
            }

            Current.configurationProject().getResources(text,
                    factory::fromPlain);
        }
    }

    private static void requireNonNull(String text) {
        // The literal text null is rejected just like a real null.
        if (text == null
                || "null".equals(text)) {
            throw new PropertyValidationException("Text must not be null.");
        }
    }

    private boolean supportsSecretUsage() {
        // A null flag counts as false.
        return (secret != null && secret) || (secretPreserving != null && secretPreserving);
    }

    @Override
    protected void loadBoolean(Boolean value) {
        throw new PropertyValidationException(MessageFormat.format("Cannot load property from value of type {0}.",
                NodeType.BOOLEAN));
    }

    @Override
    protected boolean isValidValue(Attachment value) {
        String fileName = value.getFileName();

        // Only a Kubernetes secret reference may lack a file name; any other attachment without
        // one is invalid.
        if (fileName == null) {
            // allow kubernetes file that will be mounted
            String reference = value.getReference();
            return reference != null
                    && reference.startsWith("k8s-secret-file://");
        }

        if (allowedFileName != null) {
            Matcher matcher = pattern.matcher(fileName);
            if (matcher.matches() == false) {
                String detail = MessageFormat.format("Filename {0} is not allowed. Name must match format {1}.",
                        fileName,
                        allowedFileName);
                error(detail);
                return false;
            }
        }

        // Passing the name check is not enough: the attachment also needs content or a reference.
        return value.getContent() != null
                || value.getReference() != null;
    }

    @Override
    public Integer getMinRequired() {
        return minRequired;
    }

    @Override
    public Integer getMaxAllowed() {
        return maxAllowed;
    }

    /**
     * Returns null when empty and throws when more than one attachment is loaded.
     */
    public Attachment getSingleValue() {
        if (values.size() > 1) {
            throw new IllegalStateException("there are multiple values");
        }

        return values.isEmpty()
                ? null
                : values.get(0);
    }

    public void validateRequiredFile(IssueCollector collector,
            String message,
            String propertyName) {

        if (hasValue()) {
            return;
        }

        // For a deployment, a missing file always fails. Otherwise it is reported as info when the
        // property uses a variable and as a failure when it does not.
        if (Current.generationContext()
                .getType() == GenerationType.DEPLOYMENT) {
            collector.fail(message,
                    propertyName);
            return;
        }

        if (usesVariable()) {
            collector.info(message,
                    propertyName);

        } else {
            collector.fail(message,
                    propertyName);
        }
    }

    /**
     * Mirrors validateRequiredFile: for a deployment only a loaded value counts, otherwise a
     * variable also counts as configured.
     */
    public boolean isConfigured() {
        if (Current.generationContext()
                .getType() == GenerationType.DEPLOYMENT) {
            return hasValue();

        } else {
            return hasValue()
                    || usesVariable();
        }
    }
}
