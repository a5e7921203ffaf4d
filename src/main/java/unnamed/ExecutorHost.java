package unnamed;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

/**
 * What the host hands to an AsyncEventDispatcher: the executor its drain loop runs on, the final
 * delivery of each event, and a logger.
 */
public interface ExecutorHost {
    Executor executor();

    void deliver(QueuedEvent event);

    Logger logger();
}
