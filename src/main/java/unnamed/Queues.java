package unnamed;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Queue factories for the event dispatchers.
 */
public final class Queues {
    private Queues() {}

    /**
     * A plain FIFO queue, for use by one thread only.
     */
    public static <E> Queue<E> newQueue() {
        return new ArrayDeque<>();
    }

    public static <E> ConcurrentLinkedQueue<E> newConcurrentLinkedQueue() {
        return new ConcurrentLinkedQueue<>();
    }
}
