package ch.nevis.admin.v4.plugin.base.generation.generator.logback;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Element order in the output, with the encoder written last.
 */
@XmlType(propOrder = {"name", "clazz", "file", "append", "rollingPolicy", "triggeringPolicy", "encoder"})
public class RollingFileAppender {
    @XmlAttribute
    private String name;
    @XmlAttribute(name = "class")
    private final String clazz = "ch.qos.logback.core.rolling.RollingFileAppender";
    @XmlElement
    private Encoder encoder = new Encoder();
    @XmlElement
    private String file;
    @XmlElement
    private String append;
    @XmlElement
    private RollingPolicy rollingPolicy = new RollingPolicy();
    @XmlElement
    private TriggeringPolicy triggeringPolicy = new TriggeringPolicy();

    /**
     * @param name the name of the appender
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param append the value for append
     */
    public void setAppend(String append) {
        this.append = append;
    }

    /**
     * @param file the name of the file
     */
    public void setFile(String file) {
        this.file = file;
    }

    /**
     * @param filePattern the pattern for the rolling files
     */
    @SuppressWarnings("SameParameterValue")
    public void setFilePattern(String filePattern) {
        // Uses the file value at call time, so a later setFile does not update it. If file is
        // still null, this yields "null.<pattern>".
        this.rollingPolicy.setFileNamePattern(this.file + "." + filePattern);
    }


    /**
     * @param value the maximum file size before rotation
     */
    public void changeMaxFileSize(String value) {
        // Null after a switch to time rotation, and then size changes are ignored.
        if (triggeringPolicy != null) {
            triggeringPolicy.setMaxFileSize(value);
        }
    }


    /**
     * Sets the max index or max history of the rolling policy to value, depending on its type
     */
    public void setMaxIndex(String value) {
        // Which field is set depends on the policy type, so set the rotation type first.
        rollingPolicy.setMaxIndex(value);
    }

    /**
     * @param entryFormat the pattern for every entry
     * @return the rolling appender currently configured for chaining
     */
    public RollingFileAppender withPattern(String entryFormat) {
        encoder.setPattern(entryFormat);
        return this;
    }

    /**
     * Modifies all logback components for the new rotation type
     */
    public void changeRotationType(String rotationType){
        // The policy class is changed first so that later setMaxIndex calls go to the matching
        // field.
        rollingPolicy.changeRollingPolicyType(rotationType);

        // the size based triggering policy is dropped for time based rotation
        if("time".equals(rotationType)){
            // Switching back to "size" later does not recreate the triggering policy.
            triggeringPolicy = null;
        }
    }
}
