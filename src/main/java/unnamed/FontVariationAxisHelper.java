/*
 * Wraps the Android FontVariationAxis constructor in a static factory taking an axis tag and
 * value.
 */
package unnamed;

import android.graphics.fonts.FontVariationAxis;

public final class FontVariationAxisHelper {

    /**
     * @see FontVariationAxis#FontVariationAxis(String, float)
     */
    public static FontVariationAxis createAxis(String tag, float styleValue) {
        return new FontVariationAxis(tag, styleValue);
    }
}
