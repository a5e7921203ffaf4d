/*
 * Stand-in for lottie's AnimatableFloatValue (see com.airbnb.lottie.AsyncUpdates): a fixed float,
 * such as a stroke width in pixels.
 */
package com.airbnb.lottie.model.animatable;

public class AnimatableFloatValue {
    private final float value;

    public AnimatableFloatValue(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
