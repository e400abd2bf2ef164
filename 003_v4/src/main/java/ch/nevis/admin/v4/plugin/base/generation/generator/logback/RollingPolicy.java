package ch.nevis.admin.v4.plugin.base.generation.generator.logback;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;

public class RollingPolicy {
    /**
     * Defaults to a fixed window of indexes 1 to 9.
     */
    @XmlAttribute(name = "class")
    private String clazz = "ch.qos.logback.core.rolling.FixedWindowRollingPolicy";
    @XmlElement
    private String fileNamePattern;
    @XmlElement
    private String minIndex = "1";
    @XmlElement
    private String maxIndex = "9";
    @XmlElement
    private String maxHistory;

    /**
     * @param fileNamePattern the pattern for the rolling files
     */
    public void setFileNamePattern(String fileNamePattern) {
        this.fileNamePattern = fileNamePattern;
    }

    /**
     * Sets max history for a time based policy or max index for a fixed window policy
     */
    public void setMaxIndex(String maxIndex) {
        // Any other class ignores the value.
        if (clazz.equals("ch.qos.logback.core.rolling.TimeBasedRollingPolicy")) {
            maxHistory = maxIndex;
        } else if (clazz.equals("ch.qos.logback.core.rolling.FixedWindowRollingPolicy")) {
            this.maxIndex = maxIndex;
        }
    }

    /**
     * Changes the policy based on the given rotationType.
     * If the rotationType is time changes the rolling policy to TimeBased
     * If the rotationType is size changes the rolling policy to FixedWindow
     */
    public void changeRollingPolicyType(String rotationType){
        if ("time".equals(rotationType)) {
            clazz = "ch.qos.logback.core.rolling.TimeBasedRollingPolicy";
            // Cleared so these fixed-window elements are omitted. A later switch to "size" does
            // not restore the 1 and 9 defaults.
            minIndex = null;
            maxIndex = null;
        }else if("size".equals(rotationType)){
            clazz = "ch.qos.logback.core.rolling.FixedWindowRollingPolicy";
            maxHistory = null;
        }
    }
}
