/*
 * Stand-in for lottie's AnimatableColorValue (see com.airbnb.lottie.AsyncUpdates): a colour
 * animated from one value to another.
 */
package com.airbnb.lottie.model.animatable;

import unnamed.ColorAnimation;
import unnamed.PlayerEvents;

public class AnimatableColorValue {
    public final int startColor;
    public final int endColor;

    public AnimatableColorValue(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    public PlayerEvents<Integer, Integer> createAnimation() {
        return new ColorAnimation(startColor, endColor);
    }
}
