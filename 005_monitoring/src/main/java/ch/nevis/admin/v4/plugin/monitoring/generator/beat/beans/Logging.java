package ch.nevis.admin.v4.plugin.monitoring.generator.beat.beans;

import ch.nevis.admin.v4.core.api.node.MappingNode;
import ch.nevis.admin.v4.core.api.node.Node;
import ch.nevis.admin.v4.plugin.monitoring.convertor.Convertor;

/**
 * Logging contains log file information and its related properties.
 */
public class Logging implements Convertor {

    /**
     * A boxed Boolean gives three states: null omits "to_files", while true or false is written.
     */
    private Boolean toFiles;
    private Files files;
    private LogLevel level;

    /**
     * Gets status of writing log to file is enable or disable.
     * @return true or false if writing log is enable or disable
     */
    public Boolean isToFiles() {
        return toFiles;
    }

    /**
     * Enables/Disables writing log to file.
     * @param toFiles true or false if writing log is enable or disable
     * @return this
     */
    public Logging withToFiles(Boolean toFiles) {
        this.toFiles = toFiles;
        return this;
    }

    /**
     * Gets log file configurations.
     * @return log file configurations
     */
    public Files getFiles() {
        return files;
    }

    /**
     * Sets log file configurations.
     * @param files log file configurations
     * @return this
     */
    public Logging withFiles(Files files) {
        this.files = files;
        return this;
    }

    /**
     * Gets log level.
     * @return log level
     */
    public LogLevel getLevel() {
        return level;
    }

    /**
     * Sets log level.
     * @param level log level
     * @return this
     */
    public Logging withLevel(LogLevel level) {
        this.level = level;
        return this;
    }

    @Override
    public Node toNode() {
        // With nothing set, the result is an empty mapping, which Beat then skips entirely.
        MappingNode doc = Convertor.getFactory().mapping();
        if (toFiles != null) doc.val("to_files", toFiles);

        if (files != null) {
            // A files node with no entries is dropped rather than written as an empty "files"
            // mapping.
            MappingNode filesNode = (MappingNode)files.toNode();
            if (filesNode.size() > 0) doc.val("files", filesNode);
        }
        
        // The level is written as its toString() text.
        if (level != null) doc.val("level", level.toString());
        return doc;
    }
}
