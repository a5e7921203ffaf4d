package unnamed;

import android.os.Handler;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;

/** Listener of video renderer events. */
public interface VideoRendererEventListener {
    /**
     * Dispatches events to a {@link VideoRendererEventListener}.
     */
    final class EventDispatcher {

        /**
         * Null only in a dummy dispatcher. Every dispatch method checks it first, so a dummy drops
         * all events.
         */
        @Nullable
        public final Handler handler;
        @Nullable
        public final VideoRendererEventListener listener;

        /**
         * @param handler A handler for dispatching events, or null if creating a dummy instance.
         * @param listener The listener to which events should be dispatched, or null if creating a dummy
         *     instance.
         */
        public EventDispatcher(@Nullable Handler handler, @Nullable VideoRendererEventListener listener) {
            // A handler is required only when a listener is given. With a null listener the
            // handler is forced to null, which makes the dispatcher a no-op.
            this.handler = listener != null ? Assertions.checkNotNull(handler) : null;
            this.listener = listener;
        }

        /**
         * Invokes {@link VideoRendererEventListener#onVideoEnabled(DecoderCounters)}.
         */
        public void dispatchVideoEnabled(final DecoderCounters decoderCounters) {
            // Events are posted, not called directly: the listener runs later on the handler's
            // thread, never on the caller's.
            if (handler != null) {
                // The constructor ensures listener is non-null whenever handler is, which is the
                // only case that reaches here.
                handler.post(() -> BuildInfo.castNonNull(listener).onVideoEnabled(decoderCounters));
            }
        }

        /**
         * Invokes {@link VideoRendererEventListener#onVideoDecoderInitialized(String, long, long)}.
         */
        public void dispatchVideoDecoderInitialized(
                String decoderName, final long initializedTimestampMs, final long initializationDurationMs) {
            if (handler != null) {
                handler.post(
                        () ->
                                BuildInfo.castNonNull(listener)
                                        .onVideoDecoderInitialized(
                                                decoderName, initializedTimestampMs, initializationDurationMs));
            }
        }

        /**
         * Invokes {@link VideoRendererEventListener#onVideoInputFormatChanged(Format, DecoderReuseEvaluation)} and {@link VideoRendererEventListener#onVideoFormatChanged(Format)}.
         */
        public void dispatchVideoInputFormatChanged(
                Format format, @Nullable DecoderReuseEvaluation decoderReuseEvaluation) {
            if (handler != null) {
                handler.post(
                        () -> {
                            // The deprecated callback fires first and the newer one second, so a
                            // listener overriding either one sees the change.
                            BuildInfo.castNonNull(listener).onVideoFormatChanged(format);
                            BuildInfo.castNonNull(listener).onVideoInputFormatChanged(format, decoderReuseEvaluation);
                        });
            }
        }

        /**
         * Invokes {@link VideoRendererEventListener#onDroppedFrames(int, long)}.
         */
        public void dispatchDroppedFrames(final int droppedFrameCount, final long elapsedMs) {
            if (handler != null) {
                // Both values are captured when this method is called and delivered unchanged.
                handler.post(() -> BuildInfo.castNonNull(listener).onDroppedFrames(droppedFrameCount, elapsedMs));
            }
        }

        /**
         * Invokes {@link VideoRendererEventListener#onVideoSizeChanged(VideoSize)}.
         */
        public void dispatchVideoSizeChanged(final VideoSize videoSize) {
            if (handler != null) {
                handler.post(() -> BuildInfo.castNonNull(listener).onVideoSizeChanged(videoSize));
            }
        }

        /**
         * Invokes {@link VideoRendererEventListener#onRenderedFirstFrame(Object, long)}.
         */
        public void dispatchRenderedFirstFrame(final Object output) {
            if (handler != null) {
                // The timestamp is taken when this method is called, not when the posted callback
                // runs, so queue delay does not shift it.
                final long renderTimeMs = SystemClock.elapsedRealtime();
                handler.post(() -> BuildInfo.castNonNull(listener).onRenderedFirstFrame(output, renderTimeMs));
            }
        }

        /**
         * Invokes {@link VideoRendererEventListener#onVideoFrameProcessingOffset(long, int)}.
         */
        public void dispatchVideoFrameProcessingOffset(
                final long totalProcessingOffsetUs, final int frameCount) {
            // frameCount is the number of samples summed into the total. For example, 30000 us
            // over 10 frames averages 3000 us per frame.
            if (handler != null) {
                handler.post(
                        () -> BuildInfo.castNonNull(listener).onVideoFrameProcessingOffset(totalProcessingOffsetUs, frameCount));
            }
        }

        /**
         * Invokes {@link VideoRendererEventListener#onVideoDecoderReleased(String)}.
         */
        public void dispatchVideoDecoderReleased(final String decoderName) {
            if (handler != null) {
                handler.post(() -> BuildInfo.castNonNull(listener).onVideoDecoderReleased(decoderName));
            }
        }

        /**
         * Invokes {@link VideoRendererEventListener#onVideoDisabled(DecoderCounters)}.
         */
        public void dispatchVideoDisabled(DecoderCounters decoderCounters) {
            // Called on the calling thread and again on the handler thread, just before the
            // listener reads the counters there.
            decoderCounters.ensureUpdated();
            if (handler != null) {
                handler.post(
                        () -> {
                            decoderCounters.ensureUpdated();
                            BuildInfo.castNonNull(listener).onVideoDisabled(decoderCounters);
                        });
            }
        }

        /**
         * Invokes {@link VideoRendererEventListener#onVideoCodecError(Exception)}.
         */
        public void dispatchVideoCodecError(final Exception videoCodecError) {
            if (handler != null) {
                // The exception is delivered asynchronously, so the listener cannot affect the
                // caller's handling of it.
                handler.post(() -> BuildInfo.castNonNull(listener).onVideoCodecError(videoCodecError));
            }
        }
    }

    /**
     * Called when the renderer is enabled.
     *
     * @param decoderCounters {@link DecoderCounters} of the renderer.
     */
    default void onVideoEnabled(DecoderCounters decoderCounters) {
    }

    /**
     * Called when a decoder is initialized.
     *
     * @param decoderName The decoder that was initialized.
     * @param initializationDurationMs The time taken to initialize the decoder in milliseconds.
     * @param initializedTimestampMs {@link SystemClock#elapsedRealtime()} when initialization
     *     finished.
     */
    default void onVideoDecoderInitialized(
            String decoderName, long initializedTimestampMs, long initializationDurationMs) {
    }

    /**
     * Called when the format of the media being consumed by the renderer changes.
     *
     * @param format The new format.
     * @param decoderReuseEvaluation The result of the evaluation to determine whether an already
     *     initialized decoder can be reused for the new format, or {@code null}.
     */
    default void onVideoInputFormatChanged(Format format,
                                           @Nullable DecoderReuseEvaluation decoderReuseEvaluation) {
    }

    /**
     * @deprecated Use {@link #onVideoInputFormatChanged(Format, DecoderReuseEvaluation)} instead.
     */
    @Deprecated
    default void onVideoFormatChanged(Format format) {
    }

    /**
     * Called to report the number of frames dropped by the renderer.
     *
     * @param count The number of dropped frames.
     * @param elapsedMs The duration in milliseconds over which the frames were dropped.
     */
    default void onDroppedFrames(int count, long elapsedMs) {
    }

    /**
     * Called when there is an update to the video frame processing offset reported by a video
     * renderer.
     *
     * @param totalProcessingOffsetUs The sum of the video frame processing offset samples in
     *     microseconds.
     * @param frameCount The number of samples included in the {@code totalProcessingOffsetUs}.
     */
    default void onVideoFrameProcessingOffset(long totalProcessingOffsetUs, int frameCount) {
    }

    /**
     * Called when a frame is rendered for the first time.
     *
     * @param output The output that rendered the first frame.
     * @param renderTimeMs {@link SystemClock#elapsedRealtime()} when the first frame was rendered.
     */
    default void onRenderedFirstFrame(Object output, long renderTimeMs) {
    }

    /**
     * Called when a decoder is released.
     *
     * @param decoderName The decoder that was released.
     */
    default void onVideoDecoderReleased(String decoderName) {
    }

    /**
     * Called when the renderer is disabled.
     *
     * @param decoderCounters {@link DecoderCounters} that were updated by the renderer.
     */
    default void onVideoDisabled(DecoderCounters decoderCounters) {
    }

    /**
     * Called when the video size changes.
     *
     * @param videoSize The new video size.
     */
    default void onVideoSizeChanged(VideoSize videoSize) {
    }

    /**
     * Called when a video codec error occurs.
     *
     * @param videoCodecError The error.
     */
    default void onVideoCodecError(Exception videoCodecError) {
    }

}
