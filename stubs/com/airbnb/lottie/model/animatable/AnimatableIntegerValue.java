/*
 * Stand-in for lottie's AnimatableIntegerValue (see com.airbnb.lottie.AsyncUpdates): a fixed
 * integer, such as an opacity in percent.
 */
package com.airbnb.lottie.model.animatable;

public class AnimatableIntegerValue {
    private final int value;

    public AnimatableIntegerValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
