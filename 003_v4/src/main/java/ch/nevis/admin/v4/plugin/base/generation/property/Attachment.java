package ch.nevis.admin.v4.plugin.base.generation.property;

import ch.nevis.admin.v4.core.api.provisioning.objects.Directory;

import java.io.InputStream;
import java.util.Objects;

@SuppressWarnings("PMD.SingularField")
public class Attachment {

    private String fileName;

    private InputStream content;

    private String reference;

    public String getFileName() {
        return fileName;
    }

    public InputStream getContent() {
        return content;
    }

    public String getReference() {
        return reference;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setContent(InputStream content) {
        this.content = content;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    /**
     * Stores attachment in given directory, if necessary.
     *
     * @return Returns path.
     */
    public String store(Directory directory) {
        // Only inline content without a reference is written. Referenced attachments are not
        // copied into the directory.
        if (reference == null && content != null) {
            directory.artifact(fileName).readFrom(content);
        }

        return getPath(directory);
    }

    /**
     * Returns path of attachment w.r.t. given directory.
     */
    public String getPath(Directory directory) {
        // Uses the same condition as store, so the returned path is the artifact that store
        // writes.
        if (reference == null && content != null) {
            return Objects.requireNonNull(directory).getPath().resolve(fileName).toString();
        }

        // Null when neither a reference nor content is set.
        return reference;
    }

    /**
     * Returns path for explicitly give base path, above filename in case of "res://" references or exact reference path
     * for all other references.
     *
     * @param basePath - Base path with trailing "/".
     * @return Returns resolved path or given path.
     */
    public String getPath(String basePath) {
        // A reference takes precedence over basePath, even if content is also set.
        if (reference != null) {
            return reference;
        }

        // fileName is appended directly, so the trailing "/" is required: "conf/" + "a.pem" gives
        // "conf/a.pem".
        if (Objects.requireNonNull(basePath).endsWith("/")
                == false) {
            throw new IllegalArgumentException("basePath must end with /");
        }

        return basePath + fileName;
    }

    @Override
    public String toString() {
        return "Attachment [fileName=" + fileName + "]";
    }
}
