package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

public final class StatUtils {
    private StatUtils() {}

    /**
     * A handler on a new background thread of that name.
     */
    public static Handler obtainHandler(String threadName) {
        HandlerThread thread = new HandlerThread(threadName);
        thread.start();
        return new Handler(thread.getLooper());
    }

    public static void log(String msg) {
        Log.d("ygsdk_STAT", msg);
    }
}
