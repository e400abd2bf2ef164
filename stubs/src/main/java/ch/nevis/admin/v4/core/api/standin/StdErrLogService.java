// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.standin;

import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;

import java.time.LocalTime;
import java.util.List;

/**
 * Loggers writing to standard error. Messages at and above the level named by the system property
 * {@code standin.log.level} (TRACE, DEBUG, INFO, WARN, ERROR; default INFO) are printed.
 */
public final class StdErrLogService implements LogService {

    private static final List<String> LEVELS = List.of("TRACE", "DEBUG", "INFO", "WARN", "ERROR");

    @Override
    public Logger getLogger(Class<?> type) {
        return new StdErrLogger(type.getSimpleName());
    }

    /** Replaces each {} by the next argument; surplus arguments are ignored. */
    public static String format(String message, Object... args) {
        if (message == null || args == null) {
            return message;
        }
        StringBuilder text = new StringBuilder();
        int start = 0;
        for (Object arg : args) {
            int at = message.indexOf("{}", start);
            if (at < 0) {
                break;
            }
            text.append(message, start, at).append(arg);
            start = at + 2;
        }
        return text.append(message.substring(start)).toString();
    }

    private record StdErrLogger(String name) implements Logger {

        private void log(String level, String message, Object... args) {
            String threshold = System.getProperty("standin.log.level", "INFO").toUpperCase();
            if (LEVELS.indexOf(level) < LEVELS.indexOf(threshold)) {
                return;
            }
            System.err.println(LocalTime.now() + " " + level + " " + name + " - " + format(message, args));
            if (args != null && args.length > 0 && args[args.length - 1] instanceof Throwable t) {
                t.printStackTrace();
            }
        }

        @Override
        public void trace(String message, Object... args) {
            log("TRACE", message, args);
        }

        @Override
        public void debug(String message, Object... args) {
            log("DEBUG", message, args);
        }

        @Override
        public void info(String message, Object... args) {
            log("INFO", message, args);
        }

        @Override
        public void warn(String message, Object... args) {
            log("WARN", message, args);
        }

        @Override
        public void error(String message, Object... args) {
            log("ERROR", message, args);
        }
    }
}
