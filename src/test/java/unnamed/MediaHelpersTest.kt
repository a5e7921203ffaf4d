/*
 * Pins the behaviour of several media helpers by building each one directly and checking its
 * results. The helpers covered are seek-point resolution, audio attributes and their bundle form,
 * a single-segment index, TTML subtitle lookup, a byte-counting data source and a video event
 * dispatcher. The tests share no state. Robolectric at SDK 35 supplies Bundle, Handler and Looper.
 * The dispatcher test runs the paused main looper by hand, so it can check that events are posted
 * rather than called directly.
 */
package unnamed

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.upstream.ByteArrayDataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.TransferListener
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Media helpers. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class MediaHelpersTest {

    @Test
    fun seekParametersResolveToTheNearerSyncPoint() {
        // Target 1000 lies between sync points 900 and 1200, at distances 100 and 200, so 900
        // wins. On the next line the distances are 300 and 200, so 1200 wins.
        assertEquals(900L, SeekParameters.CLOSEST_SYNC.resolveSyncTimeUs(1000, 900, 1200))
        assertEquals(1200L, SeekParameters.CLOSEST_SYNC.resolveSyncTimeUs(1000, 700, 1200))
        // PREVIOUS_SYNC and NEXT_SYNC take the point on their side even when the other point is
        // nearer, and EXACT ignores both points and returns the target.
        assertEquals(900L, SeekParameters.PREVIOUS_SYNC.resolveSyncTimeUs(1000, 900, 1050))
        assertEquals(1050L, SeekParameters.NEXT_SYNC.resolveSyncTimeUs(1000, 900, 1050))
        assertEquals(1000L, SeekParameters.EXACT.resolveSyncTimeUs(1000, 900, 1050))
    }

    @Test
    fun seekParameters_outsideTheToleranceGivesTheWindowStart_andNegativeToleranceIsRefused() {
        // Tolerances of 50 on each side give the window 950..1050. Neither 800 nor 1200 falls
        // inside it, so the result is the window start, 950.
        assertEquals(950L, SeekParameters(50, 50).resolveSyncTimeUs(1000, 800, 1200))
        // 1040 falls inside 950..1050, so that sync point is returned instead of the window start.
        assertEquals(1040L, SeekParameters(50, 50).resolveSyncTimeUs(1000, 800, 1040))
        // DEFAULT must compare equal to a freshly built zero-tolerance object, so SeekParameters
        // needs value equality, not identity.
        assertEquals(SeekParameters(0, 0), SeekParameters.DEFAULT)
        // If the constructor does not throw, the AssertionError escapes the catch, because it is
        // not an IllegalArgumentException, and the test fails.
        try {
            SeekParameters(-1, 0)
            throw AssertionError("expected IllegalArgumentException")
        } catch (expected: IllegalArgumentException) {
        }
    }

    @Test
    fun audioAttributesSurviveABundle_andBuildThePlatformObjectOnce() {
        val attrs = AudioAttributesCompat.Builder()
            .setContentType(AudioAttributesCompat.CONTENT_TYPE_MUSIC).setUsage(1).setFlags(0).setAllowedCapturePolicy(3).build()
        // A full round trip through toBundle and fromBundle must give an equal object, so every
        // field set on the builder has to be written and read back.
        assertEquals(attrs, AudioAttributesCompat.CREATOR.fromBundle(attrs.toBundle()))
        // An empty Bundle must give DEFAULT, so each missing key falls back to its default value.
        assertEquals(AudioAttributesCompat.DEFAULT, AudioAttributesCompat.CREATOR.fromBundle(Bundle()))
        val platform = attrs.audioAttributesV21
        // The second read must return the same instance, so the platform AudioAttributes is built
        // once and then kept.
        assertSame(platform, attrs.audioAttributesV21)
        assertEquals(AudioAttributesCompat.CONTENT_TYPE_MUSIC, platform.contentType)
        assertEquals(3, platform.allowedCapturePolicy)
    }

    @Test
    fun singleSegmentIndexHasOneSegmentAsLongAsThePeriod() {
        // The index only stores the uri, and the test later expects that exact instance back.
        val uri = ResolvedUri("https://media.example.invalid/seg.mp4")
        val index = SingleSegmentIndex(uri)
        // The segment count is 1 whatever the period length. The segment duration equals the
        // period duration passed as the second argument, here 5 s.
        assertEquals(1L, index.getSegmentCount(5_000_000, 0))
        assertEquals(5_000_000L, index.getSegmentDurationUs(0, 5_000_000))
        // TIME_UNSET says the index reports no availability start of its own.
        assertEquals(C.TIME_UNSET, index.getAvailableStartTimeUs(5_000_000, 0))
        assertSame(uri, index.getSegmentUrl(0))
    }

    @Test
    fun ttmlSubtitleFindsEventsAndCues() {
        // The body has no times of its own but names region "bottom". The later line check shows
        // that the children "first" and "second", which have no region, take the parent's region.
        val body = TtmlNode(null, C.TIME_UNSET, C.TIME_UNSET, "bottom")
            .addChild(TtmlNode("first", 0, 1_000_000, null))
            .addChild(TtmlNode("second", 1_000_000, 2_000_000, null))
            .addChild(TtmlNode("top", 500_000, 1_500_000, "top"))
        val regions = mapOf("bottom" to TtmlRegion("bottom", 0.5f, 0.9f), "top" to TtmlRegion("top", 0.5f, 0.1f))
        val subtitle = TtmlSubtitle(body, null, regions, emptyMap())
        // The event times are the sorted, distinct starts and ends of all children. 1_000_000,
        // which is both the end of "first" and the start of "second", appears once.
        assertArrayEquals(longArrayOf(0, 500_000, 1_000_000, 1_500_000, 2_000_000), subtitle.eventTimesUs)
        // The index is that of the first event strictly after the given time, so 400_000 gives
        // index 1 (500_000). At or past the last event it gives -1.
        assertEquals(1, subtitle.getNextEventTimeIndex(400_000))
        assertEquals(-1, subtitle.getNextEventTimeIndex(2_000_000))
        // At 600_000 both "first" (0..1_000_000) and "top" (500_000..1_500_000) are active, and
        // they come back in child order.
        val cues = subtitle.getCues(600_000)
        assertEquals(listOf("first", "top"), cues.map { it.text.toString() })
        // 0.9 is the "bottom" region's line, inherited by "first" from the body.
        assertEquals(0.9f, cues[0].line)
        // At 1_500_000 "top" is no longer active, so an end time is exclusive, and only "second"
        // remains.
        assertEquals(listOf("second"), subtitle.getCues(1_500_000).map { it.text.toString() })
        assertTrue(subtitle.globalStyles.isEmpty())
    }

    @Test
    fun countingDataSourceCountsBytesAcrossOpens_andForwardsTransferListeners() {
        // The wrapped source serves ten bytes, 0..9.
        val source = CountingDataSource(ByteArrayDataSource(ByteArray(10) { it.toByte() }))
        var transferred = 0
        // The listener is added to the wrapper, yet it must hear every byte read, so listeners
        // added there reach the transfer reports.
        source.addTransferListener(object : TransferListener {
            override fun onTransferInitializing(s: com.google.android.exoplayer2.upstream.DataSource, d: DataSpec, n: Boolean) {}
            override fun onTransferStart(s: com.google.android.exoplayer2.upstream.DataSource, d: DataSpec, n: Boolean) {}
            override fun onBytesTransferred(s: com.google.android.exoplayer2.upstream.DataSource, d: DataSpec, n: Boolean, bytes: Int) { transferred += bytes }
            override fun onTransferEnd(s: com.google.android.exoplayer2.upstream.DataSource, d: DataSpec, n: Boolean) {}
        })
        val uri = Uri.parse("data://clip")
        val buffer = ByteArray(4)
        // Each pass reads 4, 4 and 2 bytes, then END_OF_INPUT. Two passes give 20, so neither open
        // nor close resets the count.
        repeat(2) {
            source.open(DataSpec(uri))
            while (source.read(buffer, 0, buffer.size) != C.RESULT_END_OF_INPUT) {
            }
            source.close()
        }
        assertEquals(20L, source.bytesRead)
        assertEquals(20, transferred)
        // The uri is still reported after close.
        assertEquals(uri, source.dataUri)
        source.resetBytesRead()
        assertEquals(0L, source.bytesRead)
    }

    @Test
    fun videoEventsArePostedToTheHandler_andWithoutListenerNothingHappens() {
        val seen = ArrayList<String>()
        // Only four callbacks are overridden, so the interface must give the others default
        // bodies.
        val listener = object : VideoRendererEventListener {
            override fun onDroppedFrames(count: Int, elapsedMs: Long) { seen.add("dropped $count $elapsedMs") }
            override fun onVideoFormatChanged(format: Format) { seen.add("format") }
            override fun onVideoInputFormatChanged(format: Format, evaluation: com.google.android.exoplayer2.decoder.DecoderReuseEvaluation?) { seen.add("input format") }
            override fun onVideoDisabled(counters: DecoderCounters) { seen.add("disabled") }
        }
        val dispatcher = VideoRendererEventListener.EventDispatcher(Handler(Looper.getMainLooper()), listener)
        dispatcher.dispatchDroppedFrames(3, 40)
        dispatcher.dispatchVideoInputFormatChanged(Format.Builder().build(), null)
        dispatcher.dispatchVideoDisabled(DecoderCounters())
        // Nothing has run yet, because each dispatch posts to the handler rather than calling the
        // listener.
        assertTrue(seen.isEmpty())
        // Running the paused main looper delivers the posted events in the order they were posted.
        shadowOf(Looper.getMainLooper()).idle()
        // One input-format dispatch yields both "format" and "input format", in that order.
        assertEquals(listOf("dropped 3 40", "format", "input format", "disabled"), seen)

        // A null handler with a null listener is accepted, and the dispatch that follows must do
        // nothing and not throw.
        val silent = VideoRendererEventListener.EventDispatcher(null, null)
        assertNull(silent.handler)
        silent.dispatchDroppedFrames(1, 1)
        try {
            // A listener without a handler is refused with a NullPointerException.
            VideoRendererEventListener.EventDispatcher(null, listener)
            throw AssertionError("expected NullPointerException")
        } catch (expected: NullPointerException) {
        }
    }
}
