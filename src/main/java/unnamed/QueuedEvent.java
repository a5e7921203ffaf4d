package unnamed;

/**
 * One posted event and where it came from, waiting in an EventQueue.
 */
public final class QueuedEvent {
    public final EventSource source;
    public final Object payload;

    public QueuedEvent(EventSource source, Object payload) {
        this.source = source;
        this.payload = payload;
    }

    public static QueuedEvent of(EventSource source, Object payload) {
        return new QueuedEvent(source, payload);
    }
}
