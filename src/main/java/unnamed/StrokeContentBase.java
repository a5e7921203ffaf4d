package unnamed;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue;
import com.airbnb.lottie.model.layer.BaseLayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the layer's paths with a stroke: cap, join, width, opacity and dashes from the shape,
 * scaled by the layer matrix. A change of any animated value redraws the drawable.
 */
public abstract class StrokeContentBase implements PlayerEvents.Listener {
    public final LottieDrawable lottieDrawable;
    public final BaseLayer layer;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final AnimatableIntegerValue opacity;
    public final AnimatableFloatValue width;
    public final List<AnimatableFloatValue> dashPattern;
    @Nullable
    public final AnimatableFloatValue dashOffset;
    /**
     * The paths to stroke, in layer coordinates.
     */
    public final List<Path> paths = new ArrayList<>();

    public StrokeContentBase(LottieDrawable lottieDrawable, BaseLayer layer, Paint.Cap cap, Paint.Join join,
                             float miterLimit, AnimatableIntegerValue opacity, AnimatableFloatValue width,
                             List<AnimatableFloatValue> dashPattern, @Nullable AnimatableFloatValue dashOffset) {
        this.lottieDrawable = lottieDrawable;
        this.layer = layer;
        this.opacity = opacity;
        this.width = width;
        this.dashPattern = dashPattern;
        this.dashOffset = dashOffset;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(cap);
        paint.setStrokeJoin(join);
        paint.setStrokeMiter(miterLimit);
    }

    public abstract String getName();

    @Override
    public void onValueChanged() {
        lottieDrawable.invalidateSelf();
    }

    /**
     * @param parentAlpha 0..255
     * @param dropShadow drawn under the stroke when not null
     */
    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha,
                     @Nullable com.airbnb.lottie.utils.DropShadow dropShadow) {
        int alpha = (int) (parentAlpha / 255f * opacity.getValue() / 100f * 255);
        paint.setAlpha(Math.max(0, Math.min(255, alpha)));
        float scale = parentMatrix.mapRadius(1f);
        paint.setStrokeWidth(width.getValue() * scale);
        if (paint.getStrokeWidth() <= 0) {
            return;
        }
        if (dashPattern.isEmpty()) {
            paint.setPathEffect(null);
        } else {
            float[] intervals = new float[dashPattern.size() % 2 == 0 ? dashPattern.size() : dashPattern.size() * 2];
            for (int i = 0; i < intervals.length; i++) {
                // Dashes and gaps of 0 px stop the path effect from drawing, so each is at least 0.01.
                intervals[i] = Math.max(0.01f, dashPattern.get(i % dashPattern.size()).getValue() * scale);
            }
            paint.setPathEffect(new DashPathEffect(intervals, dashOffset == null ? 0f : dashOffset.getValue() * scale));
        }
        if (dropShadow != null) {
            dropShadow.applyTo(paint);
        } else {
            paint.clearShadowLayer();
        }
        for (Path path : paths) {
            Path transformed = new Path(path);
            transformed.transform(parentMatrix);
            canvas.drawPath(transformed, paint);
        }
    }

    /**
     * The base draws no property of its own from a callback.
     */
    public <T> void addValueCallback(T property, @Nullable ValueCallback<T> callback) {
    }
}
