// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.log;

public interface LogService {
    Logger getLogger(Class<?> type);
}
