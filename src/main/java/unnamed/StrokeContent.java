/*
 * Draws one stroke shape from a Lottie ShapeStroke model, adding an animated stroke colour and an
 * optional colour filter on top of the shared stroke drawing in StrokeContentBase. The constructor
 * hands the stroke's cap, join, miter limit, opacity, width and dash settings to the base. It then
 * creates the colour animation, registers itself as that animation's update listener and adds the
 * animation to the layer. Value callbacks can later override the colour, or install or remove a
 * filter animation; draw applies both to the paint before delegating to the base.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.content.ShapeStroke;

public class StrokeContent extends StrokeContentBase {
    public final String name;
    public final boolean hidden;
    @Nullable
    public PlayerEvents<ColorFilter, ColorFilter> colorFilterAnimation;
    public final com.airbnb.lottie.model.layer.BaseLayer layer;
    public final PlayerEvents<Integer, Integer> colorAnimation;

    public StrokeContent(LottieDrawable lottieDrawable, com.airbnb.lottie.model.layer.BaseLayer baseLayer,
                          ShapeStroke stroke) {
        super(lottieDrawable, baseLayer, stroke.getCapType().toPaintCap(), stroke.getJoinType().toPaintJoin(),
                stroke.getMiterLimit(), stroke.getOpacity(), stroke.getWidth(), stroke.getLineDashPattern(),
                stroke.getDashOffset());
        this.layer = baseLayer;
        this.name = stroke.getName();
        this.hidden = stroke.isHidden();
        this.colorAnimation = stroke.getColor().createAnimation();
        this.colorAnimation.addUpdateListener(this);
        baseLayer.addAnimation(this.colorAnimation);
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha, @Nullable com.airbnb.lottie.utils.DropShadow dropShadow) {
        if (this.hidden) {
            return;
        }
        // The colour is read from the animation on every draw, so the paint always carries the
        // animation's current value.
        this.paint.setColor((((ColorAnimation) this.colorAnimation).getIntValue()));
        if (this.colorFilterAnimation != null) {
            this.paint.setColorFilter(this.colorFilterAnimation.getValue());
        }

        super.draw(canvas, parentMatrix, parentAlpha, dropShadow);
    }

    @Override
    public <T> void addValueCallback(T property, @Nullable ValueCallback<T> callback) {
        super.addValueCallback(property, callback);
        if (property == PropertyKeys.STROKE_COLOR) {
            this.colorAnimation.setValueCallback((ValueCallback<Integer>) callback);
        } else if (property == PropertyKeys.COLOR_FILTER) {
            // The old filter animation is removed from the layer first, so replacing or clearing
            // it leaves no earlier animation registered there.
            if (this.colorFilterAnimation != null) {
                this.layer.removeAnimation(this.colorFilterAnimation);
            }

            if (callback == null) {
                this.colorFilterAnimation = null;
            } else {
                this.colorFilterAnimation = new ValueCallbackAnimation<>((ValueCallback<ColorFilter>) callback);
                this.colorFilterAnimation.addUpdateListener(this);
                this.layer.addAnimation(this.colorFilterAnimation);
            }
        }
    }
}
