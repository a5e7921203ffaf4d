package unnamed;

import android.content.res.Resources;

public final class DimenUtils {
    private DimenUtils() {}

    /**
     * Density-independent pixels to pixels, at the display density of the system resources.
     */
    public static float dp(int dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
