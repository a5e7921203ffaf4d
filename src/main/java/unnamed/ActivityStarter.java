package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class ActivityStarter {
    private ActivityStarter() {}

    /**
     * Starts the activity; an intent nothing can handle is logged, not thrown.
     */
    public static void startActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("ActivityStarter", "no activity for " + intent, e);
        }
    }
}
