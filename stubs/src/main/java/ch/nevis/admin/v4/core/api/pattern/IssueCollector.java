// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.pattern;

public interface IssueCollector {

    void fail(String message);

    void fail(String message, String propertyKey);

    void warn(String message, String propertyKey);

    void info(String message, String propertyKey);
}
