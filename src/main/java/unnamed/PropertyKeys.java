package unnamed;

import android.graphics.ColorFilter;

/**
 * The properties a value callback can be added for; compared by identity.
 */
public final class PropertyKeys {
    private PropertyKeys() {}

    public static final Integer STROKE_COLOR = 2;
    public static final ColorFilter COLOR_FILTER = new ColorFilter();
}
