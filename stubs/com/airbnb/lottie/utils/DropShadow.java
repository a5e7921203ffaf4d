/*
 * Stand-in for lottie's DropShadow (the last parameter of the content draw methods): a shadow
 * drawn under a paint's shape.
 */
package com.airbnb.lottie.utils;

import android.graphics.Paint;

public class DropShadow {
    public final float radius;
    public final float dx;
    public final float dy;
    public final int color;

    public DropShadow(float radius, float dx, float dy, int color) {
        this.radius = radius;
        this.dx = dx;
        this.dy = dy;
        this.color = color;
    }

    public void applyTo(Paint paint) {
        if (radius > 0f) {
            paint.setShadowLayer(radius, dx, dy, color);
        } else {
            paint.clearShadowLayer();
        }
    }
}
