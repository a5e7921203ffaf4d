/*
 * Writes debug-level messages to the Android log under the given tag.
 */
package unnamed;

import android.util.Log;

public final class SdkLogger {
    private SdkLogger() {}

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
