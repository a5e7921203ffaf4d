package unnamed;

/**
 * Counters a video renderer updates on its own thread and listeners read on another.
 */
public final class DecoderCounters {
    public int decoderInitCount;
    public int renderedOutputBufferCount;
    public int droppedBufferCount;

    /**
     * Makes the counters written by the renderer's thread visible to the calling thread.
     */
    public synchronized void ensureUpdated() {
    }
}
