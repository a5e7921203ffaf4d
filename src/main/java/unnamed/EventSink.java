package unnamed;

/**
 * Accepts events for later delivery.
 */
public interface EventSink {
    void post(EventSource source, Object payload);
}
