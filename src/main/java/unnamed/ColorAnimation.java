package unnamed;

import android.animation.ArgbEvaluator;

/**
 * A colour going from startColor to endColor, each ARGB channel in step with the progress.
 */
public class ColorAnimation extends PlayerEvents<Integer, Integer> {
    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();
    public final int startColor;
    public final int endColor;

    public ColorAnimation(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    @Override
    protected Integer getAnimatedValue(float progress) {
        return (Integer) EVALUATOR.evaluate(Math.max(0f, Math.min(1f, progress)), startColor, endColor);
    }

    public int getIntValue() {
        return getValue();
    }
}
