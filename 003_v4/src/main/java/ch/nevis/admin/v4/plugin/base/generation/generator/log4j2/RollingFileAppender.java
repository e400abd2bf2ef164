/*
 * Describes a Log4j2 rolling file appender: where the log file lives, when it rolls over (by size
 * or by time) and how many old files are kept. Each with method changes one setting and returns
 * the same object for chaining. toNode turns the settings into a node whose rollover strategy
 * depends on whether the file pattern contains the "%i" index.
 */
package ch.nevis.admin.v4.plugin.base.generation.generator.log4j2;

import ch.nevis.admin.v4.core.api.node.MappingNode;
import ch.nevis.admin.v4.core.api.node.NodeFactory;

public class RollingFileAppender extends AppenderBase {
    private String baseDir;
    private String fileName;
    private String rotationType;
    private String filePattern;
    private String maxLogFiles;
    private String maxLogFileSize;
    private String rotationInterval;

    /**
     * Defaults: size rotation at 100 MB, index suffix "%i", 9 kept files and an interval of 1.
     */
    public RollingFileAppender(String name, String baseDir, String fileName) {
        super(name);
        this.rotationType = "size";
        this.filePattern = "%i";
        this.maxLogFiles = "9";
        this.maxLogFileSize = "100 MB";
        this.rotationInterval = "1";
        this.baseDir = baseDir;
        this.fileName = fileName;
    }

    public RollingFileAppender withRotationType(String rotationType) {
        this.rotationType = rotationType;
        // Choosing size rotation resets the suffix to "%i", discarding any date pattern set
        // earlier.
        if ("size".equals(rotationType)) {
            this.filePattern = "%i";
        }
        return this;
    }

    public RollingFileAppender withMaxLogFileSize(String maxLogFileSize) {
        this.maxLogFileSize = maxLogFileSize;
        return this;
    }

    public RollingFileAppender withRotationInterval(String rotationInterval) {
        this.rotationInterval = rotationInterval;
        return this;
    }

    public RollingFileAppender withMaxLogFiles(String maxLogFiles) {
        this.maxLogFiles = maxLogFiles;
        return this;
    }

    public RollingFileAppender withFilePattern(String filePattern) {
        this.filePattern = filePattern;
        return this;
    }

    public RollingFileAppender withPattern(String pattern) {
        this.pattern = pattern;
        return this;
    }

    @Override
    public MappingNode toNode(NodeFactory factory) {
        MappingNode container = factory.mapping();
        container.val("name", name);
        // With baseDir "logs" and fileName "app.log", the defaults give "logs/app.log" and
        // "logs/app.log.%i".
        container.val("fileName", baseDir + "/" + fileName);
        container.val("filePattern", baseDir + "/" + fileName + "." + filePattern);

        MappingNode layout = factory.mapping();
        layout.val("pattern", pattern);
        container.val("PatternLayout", layout);

        if (denyRegex != null) {
            MappingNode regexFilter = factory.mapping();
            regexFilter.val("regex", denyRegex);
            regexFilter.val("onMatch","DENY");
            regexFilter.val("onMismatch","ACCEPT");

            container.val("RegexFilter", regexFilter);
        }

        MappingNode policyNode = factory.mapping();
        MappingNode policy = factory.mapping();
        // A rotation type other than "time" or "size" leaves Policies as an empty mapping.
        if ("time".equals(rotationType)) {
            policy.val("interval", rotationInterval);
            policyNode.val("TimeBasedTriggeringPolicy", policy);
        } else if ("size".equals(rotationType)) {
            policy.val("size", maxLogFileSize);
            policyNode.val("SizeBasedTriggeringPolicy", policy);
        }
        container.val("Policies", policyNode);
        MappingNode strategy = factory.mapping();
        // An indexed pattern caps the number of files with max. Any other pattern gets a Delete
        // action instead. It removes files in baseDir whose names match fileName plus one
        // character and digits or dashes, such as "app.log.7", once more than maxLogFiles of them
        // exist.
        if (filePattern.contains("%i")) {
            strategy.val("max", maxLogFiles);
        } else {
            MappingNode deleteNode = factory.mapping();
            deleteNode.val("basePath", baseDir);
            MappingNode ifFileNameNode = factory.mapping();
            ifFileNameNode.val("regex", fileName + ".[0-9-]*");
            deleteNode.val("IfFileName", ifFileNameNode);
            MappingNode ifAccumulatedFileCountNode = factory.mapping();
            ifAccumulatedFileCountNode.val("exceeds", maxLogFiles);
            deleteNode.val("IfAccumulatedFileCount", ifAccumulatedFileCountNode);
            strategy.val("Delete", deleteNode);
        }
        container.val("DefaultRolloverStrategy", strategy);
        
        return container;
    }
}
