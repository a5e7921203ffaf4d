/*
 * Stand-in for tyrantgit.explosionfield.ExplosionField, which no registry this project uses
 * serves, with the library's names for the two members the component calls:
 * attach2Window(Activity) lays a transparent full-window overlay over the activity's content and
 * returns it; explode(View) explodes a view: particles coloured from the view's pixels fly out and
 * fade on the overlay while the view itself shrinks and fades away.
 */
package tyrantgit.explosionfield;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ExplosionField extends View {
    private static final long DURATION = 1000L;
    private static final int GRID = 12;

    private final List<Particle> particles = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private float fraction;

    public ExplosionField(Context context) {
        super(context);
    }

    /** Attaches a new field over the whole content of the activity. */
    public static ExplosionField attach2Window(Activity activity) {
        ViewGroup content = activity.findViewById(Window.ID_ANDROID_CONTENT);
        ExplosionField field = new ExplosionField(activity);
        content.addView(field, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return field;
    }

    /** Explodes the view: it shrinks to nothing while its pixels burst out as particles. */
    public void explode(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width > 0 && height > 0) {
            Bitmap snapshot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(snapshot));
            Rect bounds = new Rect();
            view.getGlobalVisibleRect(bounds);
            int[] own = new int[2];
            getLocationInWindow(own);
            bounds.offset(-own[0], -own[1]);
            float unit = Math.max(width, height) / (float) GRID;
            for (int gx = 0; gx < GRID; gx++) {
                for (int gy = 0; gy < GRID; gy++) {
                    int px = Math.min(width - 1, (int) ((gx + 0.5f) * width / GRID));
                    int py = Math.min(height - 1, (int) ((gy + 0.5f) * height / GRID));
                    int color = snapshot.getPixel(px, py);
                    if (Color.alpha(color) == 0) {
                        continue;
                    }
                    double angle = random.nextDouble() * 2 * Math.PI;
                    float speed = unit * (2 + random.nextFloat() * 6);
                    particles.add(new Particle(bounds.left + px, bounds.top + py,
                            (float) Math.cos(angle) * speed, (float) Math.sin(angle) * speed,
                            unit / 2, color));
                }
            }
            snapshot.recycle();
        }
        view.animate().scaleX(0f).scaleY(0f).alpha(0f).setDuration(DURATION / 4).start();

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION);
        animator.addUpdateListener(a -> {
            fraction = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                particles.clear();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Particle p : particles) {
            paint.setColor(p.color);
            paint.setAlpha((int) (Color.alpha(p.color) * (1f - fraction)));
            float x = p.x + p.dx * fraction;
            // a little gravity pulls the particles down as they fly
            float y = p.y + p.dy * fraction + p.radius * 8 * fraction * fraction;
            canvas.drawCircle(x, y, p.radius * (1f - fraction * 0.5f), paint);
        }
    }

    private static final class Particle {
        final float x, y, dx, dy, radius;
        final int color;

        Particle(float x, float y, float dx, float dy, float radius, int color) {
            this.x = x;
            this.y = y;
            this.dx = dx;
            this.dy = dy;
            this.radius = radius;
            this.color = color;
        }
    }
}
