package unnamed;

import java.util.logging.Level;

/**
 * Runs at most one drain loop at a time on the host executor. post starts a loop only when none is
 * marked running, and the loop stops once the queue is empty.
 */
public final class AsyncEventDispatcher implements Runnable, EventSink {
    public final ExecutorHost executorHost;

    public final EventQueue queue;
    public volatile boolean running;

    public AsyncEventDispatcher(ExecutorHost executorHost) {
        this.executorHost = executorHost;
        queue = new EventQueue();
    }

    @Override
    public void post(EventSource source, Object payload) {
        QueuedEvent queuedEvent = QueuedEvent.of(source, payload);
        // The enqueue and the running check share this lock with the re-check in run, so an event
        // posted while the loop exits is either drained there or starts a new loop.
        synchronized (this) {
            queue.enqueue(queuedEvent);
            if (!running) {
                running = true;
                executorHost.executor().execute(this);
            }
        }
    }

    @Override
    public void run() {
        boolean drained = false;
        try {
            while (true) {
                QueuedEvent event = queue.poll(1000);
                if (event == null) {
                    // re-check under the lock so a concurrent post either sees running or gets drained here
                    synchronized (this) {
                        event = queue.tryPoll();
                        if (event == null) {
                            running = false;
                            drained = true;
                            return;
                        }
                    }
                }
                executorHost.deliver(event);
            }
        } catch (InterruptedException exc) {
            executorHost.logger().log(Level.WARNING, Thread.currentThread().getName() + " was interruppted", exc);
        } finally {
            // A drained loop has cleared the flag under the lock; clearing it again here could
            // reset the flag of a loop that a post started since.
            if (!drained) {
                running = false;
            }
        }
    }

}
