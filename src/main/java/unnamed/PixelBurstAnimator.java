/*
 * Turns a bitmap into a burst of circles that fly outward from the centre of the bounds. The
 * constructor samples a 15×15 pixel grid into 225 particles with random size, arc, start jitter
 * and fade window. It also sets the animator to run from 0 to MAX_PROGRESS with an accelerating
 * curve. While the animator is started, each draw call updates every particle from the current
 * animated value, paints the visible ones and invalidates the view to get the next frame.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.Random;

public class PixelBurstAnimator extends ValueAnimator {
    public static final float MAX_PROGRESS = 1.4f;
    public static final Interpolator INTERPOLATOR = new AccelerateInterpolator(0.6f);
    public static final float MAX_RADIUS = DimenUtils.dp(5);
    public static final float SPREAD_WIDTH = DimenUtils.dp(20);
    public static final float MIN_RADIUS = DimenUtils.dp(2);
    public static final float MIN_SIZE = DimenUtils.dp(1);
    public Rect bounds;
    public View view;
    public Paint paint = new Paint();
    public Particle[] particles;

    public static long duration = 1024;
    public class Particle {
        public int color;
        public float peakHeight;
        public float arcA;
        public float arcB;
        public float velocityX;
        public float startX;
        public float startY;
        public float x;
        public float y;

        public float radius;
        public float endRadius;

        public float alpha;
        public float fadeStart;
        public float fadeEnd;
        public void update(float value) {
            // The value is scaled to 0..1; outside this particle's window [fadeStart, 1 - fadeEnd]
            // it is hidden.
            float progress = value / MAX_PROGRESS;

            if (progress < fadeStart || progress > 1 - fadeEnd) {
                alpha = 0;
                return;
            }

            // Stretches the window back to 0..1, then fades linearly over its last 30%; for
            // example, a window progress of 0.85 gives alpha 0.5.
            progress = (progress - fadeStart) / (1 - fadeStart - fadeEnd);
            float tick = progress * MAX_PROGRESS;
            alpha = 1 - (progress >= 0.7f ? ((progress - 0.7f) / 0.3f) : 0f);

            // horizontal offset from the start point; the particle follows a parabola over it
            float offsetX = velocityX * tick;
            x = startX + offsetX;
            // Parabola through the start point: with arcB = 4h/v and arcA = -arcB/v, at offset v/2
            // the particle is h above startY, and at offset v it is back at startY.
            y = (float) (startY - arcA * Math.pow(offsetX, 2)) - offsetX * arcB;

            // Radius moves linearly from MIN_RADIUS to endRadius at tick 1 and keeps the same
            // trend up to tick 1.4.
            radius = getMinRadius() + (endRadius - getMinRadius()) * tick;
        }
    }

    public PixelBurstAnimator(View view, Bitmap bitmap, Rect bounds) {
        this.bounds = new Rect(bounds);
        this.particles = new Particle[15 * 15];

        Random random = new Random(System.currentTimeMillis());
        // Dividing by 17 and sampling at multiples 1 to 15 keeps samples off the edges; a
        // 170-pixel width samples columns 10 through 150.
        int deltaX = bitmap.getWidth() / 17, deltaY = bitmap.getHeight() / 17;
        for (int y = 0; y < 15; y++) {
            for (int x = 0; x < 15; x++) {
                int color = bitmap.getPixel(deltaX * (x + 1), deltaY * (y + 1));
                particles[y * 15 + x] = createParticle(color, random);
            }
        }

        this.view = view;

        setFloatValues(0, MAX_PROGRESS);
        setInterpolator(INTERPOLATOR);
        setDuration(duration);
    }

    public static float getMinRadius() {
        return MIN_RADIUS;
    }

    public final Particle createParticle(int color, Random random) {
        Particle p = new Particle();

        p.color = color;
        p.radius = getMinRadius();
        // About 20% of particles grow toward MAX_RADIUS; the rest shrink to between MIN_SIZE and
        // MIN_RADIUS.
        if (random.nextFloat() < 0.2f) {
            p.endRadius = p.radius + (MAX_RADIUS - p.radius) * random.nextFloat();
        } else {
            p.endRadius = MIN_SIZE + (p.radius - MIN_SIZE) * random.nextFloat();
        }

        // One roll sets a tier: under 0.2 keeps full speed and base peak; otherwise the peak gains
        // up to 20%, and speed is scaled by 0.6 below 0.8 or 0.3 from 0.8 up.
        float pReaches = random.nextFloat();
        p.peakHeight = bounds.height() * (0.2f + random.nextFloat() * 0.18f);
        p.peakHeight = pReaches < 0.2f ? p.peakHeight : p.peakHeight + 0.2f * p.peakHeight * random.nextFloat();

        // Horizontal speed is in the range ±0.9 × the bounds height, so particles go both left and
        // right.
        p.velocityX = bounds.height() * (random.nextFloat() - 0.5f) * 1.8f;
        p.velocityX = pReaches < 0.2f ? p.velocityX :
                (p.velocityX * (pReaches < 0.8f ? 0.6f : 0.3f));

        p.arcB = 4 * p.peakHeight / p.velocityX;
        p.arcA = -p.arcB / p.velocityX;

        p.startX = bounds.centerX() + SPREAD_WIDTH * (random.nextFloat() - 0.5f);
        p.startY = bounds.centerY() + SPREAD_WIDTH * (random.nextFloat() - 0.5f);
        p.x = p.startX;
        p.y = p.startY;

        p.fadeStart = random.nextFloat() * 0.14f;
        p.fadeEnd = random.nextFloat() * 0.4f;
        p.alpha = 1.0f;

        return p;
    }

    @Override
    public void start() {
        super.start();
        // Invalidating the bounds asks for the first draw; after that, draw keeps requesting
        // frames.
        view.invalidate(bounds);
    }

    public boolean draw(Canvas canvas) {
        if (!isStarted()) {
            return false;
        }

        for (Particle p : particles) {
            p.update((float) getAnimatedValue());
            if (p.alpha > 0) {
                paint.setColor(p.color);
                paint.setAlpha((int) (Color.alpha(p.color) * p.alpha));
                canvas.drawCircle(p.x, p.y, p.radius, paint);
            }
        }

        // Requests another frame on every draw while the animator is started.
        view.invalidate();
        return true;
    }
}
