package unnamed;

/**
 * Whatever posted an event to an EventSink; it travels with the event to the host.
 */
public interface EventSource {
}
