/*
 * Outline provider that gives a view a rounded-rectangle outline; NativeAdHolder attaches it to
 * the container it names and clips that container to it.
 */
package unnamed;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

/**
 * Clips a container to a rectangle with corners of radiusPx.
 */
public class RoundedCornersTransform extends ViewOutlineProvider {
    public final ViewGroup container;
    public final int radiusPx;

    public RoundedCornersTransform(ViewGroup container, int radiusPx) {
        this.container = container;
        this.radiusPx = radiusPx;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // Reads the view's current size on each call, so the outline follows layout changes.
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radiusPx);
    }
}
