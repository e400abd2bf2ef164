package ch.nevis.admin.v4.plugin.monitoring.generator.beat.beans;

import ch.nevis.admin.v4.core.api.node.MappingNode;
import ch.nevis.admin.v4.core.api.node.Node;
import ch.nevis.admin.v4.plugin.monitoring.convertor.Convertor;

/** Files contain files information and properties. */
public class Files implements Convertor {

    private String path;
    private String name;
    /**
     * Primitive longs default to 0, so an unset value cannot be told apart from an explicit 0.
     */
    private long rotateEveryBytes;
    private long keepFiles;

    /**
     * Gets path to log files.
     * @return path to log file directory
     */
    public String getPath() {
        return path;
    }

    /**
     * Sets path to log files.
     * @param path path to log file directory
     * @return this
     */
    public Files withPath(String path) {
        this.path = path;
        return this;
    }

    /**
     * Gets log file name.
     * @return log file name
     */
    public String getName() {
        return name;
    }

    /**
     * Sets log file name.
     * @param name log file name
     * @return this
     */
    public Files withName(String name) {
        this.name = name;
        return this;
    }

    /**
     * Gets size of log file in bytes.
     * @return size of log file in bytes
     */
    public long getRotateEveryBytes() {
        return rotateEveryBytes;
    }

    /**
     * Sets size of log file in bytes.
     * @param rotateEveryBytes size of log file in bytes
     * @return this
     */
    public Files withRotateEveryBytes(long rotateEveryBytes) {
        this.rotateEveryBytes = rotateEveryBytes;
        return this;
    }

    /**
     * Gets the maximum number of files to save under the target directory.
     * @return the maximum number of files to save
     */
    public long getKeepFiles() {
        return keepFiles;
    }

    /**
     * Sets the maximum number of files to save under the target directory.
     * @param keepFiles the maximum number of files to save
     * @return this
     */
    public Files withKeepFiles(long keepFiles) {
        this.keepFiles = keepFiles;
        return this;
    }

    @Override
    public Node toNode() {
        // The keys are the lowercase names "rotateeverybytes" and "keepfiles", not the field
        // names.
        MappingNode doc = Convertor.getFactory().mapping();
        if (path != null) doc.val("path", path);
        if (name != null) doc.val("name", name);
        // The > 0 checks skip unset (0) and negative rotateEveryBytes and keepFiles, so those keys
        // are omitted. The node is therefore empty only when both are not positive and path and
        // name are null.
        if (rotateEveryBytes > 0) doc.val("rotateeverybytes", Long.valueOf(rotateEveryBytes));
        if (keepFiles > 0) doc.val("keepfiles", Long.valueOf(keepFiles));
        return doc;
    }
}
