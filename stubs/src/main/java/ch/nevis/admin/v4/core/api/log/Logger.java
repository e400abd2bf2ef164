// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.log;

/** Messages take {} placeholders; surplus arguments are ignored and a trailing Throwable is printed. */
public interface Logger {
    void trace(String message, Object... args);

    void debug(String message, Object... args);

    void info(String message, Object... args);

    void warn(String message, Object... args);

    void error(String message, Object... args);
}
