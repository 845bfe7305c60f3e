package app.util;

/** Logger whose calls are all no-ops. */
public final class AppLogger {

    /**
     * Every method is empty, so log calls have no output or side effects. The methods are static;
     * instance, INSTANCE and Companion reach the same methods through a Logger.
     */
    public static final Logger instance = new Logger();

    public static final Logger INSTANCE = instance, Companion = instance;

    public static void logDebug(String tag, String msg) {
    }

    public static void logInfo(String tag, String msg) {
    }

    public static void logWarning(String tag, String msg) {
    }

    public static void logError(String tag, String msg, Throwable t) {
    }

    public static void log(String tag, String msg) {
        logDebug(tag, msg);
    }

    private AppLogger() {
    }

    /** The same logger reached through a field (Java and Kotlin `AppLogger.instance.logDebug(..)`). */
    public static final class Logger {
        private Logger() {
        }

        public void logDebug(String tag, String msg) {
            AppLogger.logDebug(tag, msg);
        }

        public void logInfo(String tag, String msg) {
            AppLogger.logInfo(tag, msg);
        }

        public void logWarning(String tag, String msg) {
            AppLogger.logWarning(tag, msg);
        }

        public void logError(String tag, String msg, Throwable t) {
            AppLogger.logError(tag, msg, t);
        }

        public void log(String tag, String msg) {
            AppLogger.logDebug(tag, msg);
        }

        public void debug(String tag, String msg) {
            AppLogger.logDebug(tag, msg);
        }
    }
}
