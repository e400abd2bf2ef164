/*
 * Builds Attachment objects for one resource reference and appends them to a list the caller
 * supplies and keeps. AttachmentProperty passes its values list and picks one of the three
 * from-methods by reference kind.
 */
package ch.nevis.admin.v4.plugin.base.generation.property;

import java.io.InputStream;
import java.util.List;
import java.util.Objects;

public class AttachmentFactory {

    private List<Attachment> values;
    private final String reference;

    public AttachmentFactory(String reference, List<Attachment> values) {
        Objects.requireNonNull(reference);
        Objects.requireNonNull(values);

        this.reference = reference;
        this.values = values;
    }

    void fromInventorySecret(String fileName, InputStream is) {
        Attachment attachment = new Attachment();
        attachment.setFileName(fileName);
        this.values.add(attachment);

        attachment.setContent(is);
        attachment.setReference(reference.substring(0,
                reference.indexOf('#')));
    }

    void fromKubernetesSecret() {
        // no resource values, just keep reference
        Attachment attachment = new Attachment();
        attachment.setReference(reference);
        String[] parts = reference.split(":");
        String part = parts[2];
        String key = part.substring(0,
                part.length()
                        - 1);
        attachment.setFileName(key);
        this.values.add(attachment);
    }

    void fromPlain(String fileName, InputStream resourceContent) {
        Attachment attachment = new Attachment();
        attachment.setFileName(fileName);
        attachment.setContent(resourceContent);

        this.values.add(attachment);
    }
}
