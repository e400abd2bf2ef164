/*
 * Stores Beat defaults as raw strings set through setters, and parses the numeric and boolean ones
 * only when their getters are called, so a malformed value fails at read time rather than when
 * set.
 */
package ch.nevis.admin.v4.plugin.monitoring.generator.beat.beans;

/** Holds default values for the Beat configuration. */
public class DefaultValue {
    private String logFilePath;
    private String logFileName;
    private String keepFiles;
    private String rotateEveryBytes;
    private String logLevel;
    private String fieldsUnderRoot;
    private String excludeFiles;

    public String getLogFilePath() {
        return logFilePath;
    }

    public void setLogFilePath(String logFilePath) {
        this.logFilePath = logFilePath;
    }

    public String getLogFileName() {
        return logFileName;
    }

    public void setLogFileName(String logFileName) {
        this.logFileName = logFileName;
    }

    /**
     * Parses on every call, so "7" gives 7, while a null or non-numeric keepFiles throws
     * NumberFormatException.
     */
    public int getKeepFiles() {
        return Integer.valueOf(keepFiles);
    }

    public void setKeepFiles(String keepFiles) {
        this.keepFiles = keepFiles;
    }

    /**
     * Parsed as a long, so "10485760000" fits even though it exceeds int range; null or
     * non-numeric input throws NumberFormatException.
     */
    public long getRotateEveryBytes() {
        return Long.valueOf(rotateEveryBytes);
    }

    public void setRotateEveryBytes(String rotateEveryBytes) {
        this.rotateEveryBytes = rotateEveryBytes;
    }

    public String getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(String logLevel) {
        this.logLevel = logLevel;
    }

    /**
     * Boolean.valueOf gives true only for "true" in any letter case; null, "yes" or "1" all give
     * false without throwing.
     */
    public Boolean getFieldsUnderRoot() {
        return Boolean.valueOf(fieldsUnderRoot);
    }

    public void setFieldsUnderRoot(String fieldsUnderRoot) {
        this.fieldsUnderRoot = fieldsUnderRoot;
    }

    public String getExcludeFiles() {
        return excludeFiles;
    }

    public void setExcludeFiles(String excludeFiles) {
        this.excludeFiles = excludeFiles;
    }
}
