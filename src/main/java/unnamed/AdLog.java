/*
 * Writes ad log lines to Android's log at a chosen priority. Each named helper passes a fixed
 * level, and warn just forwards to w.
 */
package unnamed;

import android.util.Log;

/**
 * Log output of the ad classes.
 */
public final class AdLog {
    private AdLog() {}

    /**
     * @param level an android.util.Log priority (2 = VERBOSE ... 6 = ERROR)
     */
    public static void log(String tag, String msg, int level) {
        // String.valueOf turns a null message into the text "null", because Log.println does not
        // accept a null message.
        Log.println(level, tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        log(tag, msg, Log.DEBUG);
    }

    public static void info(String tag, String msg) {
        log(tag, msg, Log.INFO);
    }

    public static void w(String tag, String msg) {
        log(tag, msg, Log.WARN);
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void error(String tag, String msg) {
        log(tag, msg, Log.ERROR);
    }
}
