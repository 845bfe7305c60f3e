package app.util;

/** Logger whose calls are all no-ops. */
public final class AppLogger {

    /**
     * Every method is empty, so log calls have no output or side effects.
     */
    public static final AppLogger instance = new AppLogger();

    public final void logDebug(String tag, String msg) {
    }

    public final void logInfo(String tag, String msg) {
    }

    public final void logWarning(String tag, String msg) {
    }

    public final void logError(String tag, String msg, Throwable t) {
    }

    private AppLogger() {
    }

}
