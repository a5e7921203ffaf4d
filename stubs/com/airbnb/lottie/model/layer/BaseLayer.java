/*
 * Stand-in for lottie's BaseLayer (see com.airbnb.lottie.AsyncUpdates): a layer owns the
 * animations of its contents and moves them all to its progress.
 */
package com.airbnb.lottie.model.layer;

import java.util.ArrayList;
import java.util.List;

import unnamed.PlayerEvents;

public class BaseLayer {
    public final List<PlayerEvents<?, ?>> animations = new ArrayList<>();

    public void addAnimation(PlayerEvents<?, ?> animation) {
        if (animation != null) {
            animations.add(animation);
        }
    }

    public void removeAnimation(PlayerEvents<?, ?> animation) {
        animations.remove(animation);
    }

    public void setProgress(float progress) {
        for (PlayerEvents<?, ?> animation : animations) {
            animation.setProgress(progress);
        }
    }
}
