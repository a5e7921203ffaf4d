package unnamed;

import java.util.ArrayDeque;

/**
 * FIFO of queued events shared by posting threads and one draining thread.
 */
public final class EventQueue {
    private final ArrayDeque<QueuedEvent> events = new ArrayDeque<>();

    public synchronized void enqueue(QueuedEvent event) {
        if (event == null) {
            throw new NullPointerException("null cannot be enqueued");
        }
        events.addLast(event);
        notifyAll();
    }

    /**
     * Takes the oldest event, or null when there is none.
     */
    public synchronized QueuedEvent tryPoll() {
        return events.pollFirst();
    }

    /**
     * Takes the oldest event, waiting up to maxMillis for one to arrive. Returns null when none came.
     */
    public synchronized QueuedEvent poll(int maxMillis) throws InterruptedException {
        if (events.isEmpty()) {
            wait(maxMillis);
        }
        return tryPoll();
    }
}
