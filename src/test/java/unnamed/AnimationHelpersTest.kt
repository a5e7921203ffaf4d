/*
 * Checks three animation pieces: LottieGlobals' process-wide fetcher, cache and trace-section
 * state, StrokeContent's paint as driven by keyframe animations and value callbacks, and
 * PixelBurstAnimator's particles and running window. LottieGlobals keeps static fields, so
 * resetGlobals restores every field these tests touch after each run. StrokeContent registers its
 * animations on the BaseLayer it is given, which is why setting that layer's progress changes what
 * the next draw paints.
 */
package unnamed

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.model.animatable.AnimatableColorValue
import com.airbnb.lottie.model.animatable.AnimatableFloatValue
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue
import com.airbnb.lottie.model.content.ShapeStroke
import com.airbnb.lottie.model.layer.BaseLayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/** Animation helpers (globals, stroke content, pixel burst). */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class AnimationHelpersTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * Clears every global the tests set and re-enables the network cache, so the next test builds
     * its fetcher from defaults.
     */
    @After
    fun resetGlobals() {
        LottieGlobals.setTraceEnabled(false)
        LottieGlobals.networkFetcher = null
        LottieGlobals.networkCache = null
        LottieGlobals.networkCacheStrategy = null
        LottieGlobals.fileProvider = null
        LottieGlobals.networkCacheEnabled = true
    }

    @Test
    fun globalsBuildOneNetworkFetcherAndRebuildItWhenTheStrategyChanges() {
        val fetcher = LottieGlobals.getNetworkFetcher(app)
        // The fetcher is built once and reused while nothing it depends on changes.
        assertSame(fetcher, LottieGlobals.getNetworkFetcher(app))
        assertEquals(File(app.cacheDir, "lottie_network_cache"), fetcher.cache!!.fileProvider.cacheDir)
        assertTrue(fetcher.strategy is DefaultNetworkCacheStrategy)

        val strategy = object : NetworkCacheStrategy {}
        LottieGlobals.setNetworkCacheStrategy(strategy)
        val rebuilt = LottieGlobals.getNetworkFetcher(app)
        // Changing the strategy forces a new fetcher, which still reuses the existing cache
        // object.
        assertNotSame(fetcher, rebuilt)
        assertSame(strategy, rebuilt.strategy)
        assertSame(fetcher.cache, rebuilt.cache)

        LottieGlobals.setFileProvider { File("/tmp/other") }
        // A new file provider drops the stored network cache so it is rebuilt at the new location;
        // once caching is disabled, none is created at all.
        assertNull(LottieGlobals.networkCache)
        LottieGlobals.setNetworkCacheEnabled(false)
        assertNull(LottieGlobals.createNetworkCache(app))
    }

    @Test
    fun globalsTraceSectionsOnlyWhenEnabled() {
        // With tracing off, ending a section that was never begun just returns 0.
        assertEquals(0f, LottieGlobals.endSection("never begun"))
        LottieGlobals.setTraceEnabled(true)
        LottieGlobals.beginSection("outer")
        LottieGlobals.beginSection("inner")
        assertTrue(LottieGlobals.endSection("inner") >= 0f)
        try {
            // Sections nest like a stack: "inner" is already closed and "outer" is on top, so
            // ending "inner" again throws.
            LottieGlobals.endSection("inner")
            throw AssertionError("expected IllegalStateException")
        } catch (expected: IllegalStateException) {
        }
        assertTrue(LottieGlobals.endSection("outer") >= 0f)
    }

    /**
     * Stroke named "outline" with a 3/2 dash pattern, colour keyframes from red to blue, width 4
     * and an optional hidden flag.
     */
    private fun stroke(hidden: Boolean = false) = ShapeStroke(
        "outline", null, listOf(AnimatableFloatValue(3f), AnimatableFloatValue(2f)),
        AnimatableColorValue(Color.RED, Color.BLUE), AnimatableIntegerValue(100), AnimatableFloatValue(4f),
        ShapeStroke.LineCapType.ROUND, ShapeStroke.LineJoinType.BEVEL, 4f, hidden)

    private fun draw(content: StrokeContent) {
        // Each draw first adds a diagonal path, then paints onto a throwaway 20×20 bitmap with an
        // identity matrix and full alpha 255.
        content.paths.add(Path().apply { moveTo(0f, 0f); lineTo(10f, 10f) })
        content.draw(Canvas(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)), Matrix(), 255, null)
    }

    @Test
    fun strokeContentDrawsWithTheAnimatedColourAndValueCallbacks() {
        val layer = BaseLayer()
        val content = StrokeContent(LottieDrawable(), layer, stroke())
        assertEquals("outline", content.name)
        // The colour animation is attached to the layer at construction, so the layer's progress
        // drives it.
        assertTrue(layer.animations.contains(content.colorAnimation))
        draw(content)
        assertEquals(Color.RED, content.paint.color)
        assertEquals(4f, content.paint.strokeWidth)
        layer.setProgress(1f)
        draw(content)
        assertEquals(Color.BLUE, content.paint.color)

        content.addValueCallback(PropertyKeys.STROKE_COLOR) { Color.GREEN }
        val filter: ColorFilter = PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN)
        content.addValueCallback(PropertyKeys.COLOR_FILTER) { filter }
        // The colour-filter animation exists only once a callback is set, and it is then added to
        // the layer as well.
        assertTrue(layer.animations.contains(content.colorFilterAnimation))
        draw(content)
        assertEquals(Color.GREEN, content.paint.color)
        assertSame(filter, content.paint.colorFilter)

        content.addValueCallback<ColorFilter>(PropertyKeys.COLOR_FILTER, null)
        // Passing null removes the colour-filter callback and its animation.
        assertNull(content.colorFilterAnimation)
    }

    @Test
    fun hiddenStrokeDrawsNothing() {
        val content = StrokeContent(LottieDrawable(), BaseLayer(), stroke(hidden = true))
        val before = content.paint.color
        draw(content)
        // A hidden stroke returns before touching the paint, so its colour is unchanged.
        assertEquals(before, content.paint.color)
    }

    @Test
    fun pixelBurstSamplesTheBitmapAndDrawsWhileRunning() {
        val bitmap = Bitmap.createBitmap(34, 34, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.MAGENTA) }
        val bounds = Rect(0, 0, 100, 100)
        val burst = PixelBurstAnimator(View(app), bitmap, bounds)
        bounds.offset(500, 500)
        // The animator copies the bounds, so moving the caller's Rect afterwards does not move the
        // burst.
        assertEquals(Rect(0, 0, 100, 100), burst.bounds)
        // A 34×34 source yields 225 particles, each taking its colour from the bitmap, here all
        // magenta.
        assertEquals(225, burst.particles.size)
        assertTrue(burst.particles.all { it.color == Color.MAGENTA })
        val canvas = Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888))
        // draw returns true only while the animation runs: false before start, true after it, and
        // false again once the duration plus 100 ms has passed on the looper clock.
        assertFalse(burst.draw(canvas))
        burst.start()
        assertTrue(burst.draw(canvas))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PixelBurstAnimator.duration + 100))
        assertFalse(burst.draw(canvas))
    }
}
