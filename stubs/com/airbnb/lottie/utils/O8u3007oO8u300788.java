/*
 * Stand-in for the lottie type that package `unnamed` names com.airbnb.lottie.utils.O8u3007oO8u300788
 * (a shrunk name; in lottie 6 this parameter of the content draw methods is the DropShadow): a
 * shadow drawn under a paint's shape.
 */
package com.airbnb.lottie.utils;

import android.graphics.Paint;

public class O8u3007oO8u300788 {
    public final float radius;
    public final float dx;
    public final float dy;
    public final int color;

    public O8u3007oO8u300788(float radius, float dx, float dy, int color) {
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
