/*
 * Stand-in for lottie's LottieAnimationView, the view that renders an animation file. The real
 * lottie library cannot be on the class path beside the lottie stand-ins that package `unnamed`
 * needs (see LottieDrawable), and rendering is not rebuilt: this view shows nothing of its own and
 * only keeps whether its animation is playing.
 */
package com.airbnb.lottie;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LottieAnimationView extends ImageView {
    private boolean animating;

    public LottieAnimationView(Context context) {
        super(context);
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void playAnimation() {
        animating = true;
    }

    public void cancelAnimation() {
        animating = false;
    }

    public boolean isAnimating() {
        return animating;
    }
}
