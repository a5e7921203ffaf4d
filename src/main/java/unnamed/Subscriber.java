package unnamed;

/**
 * Receives the events a dispatcher hands to it.
 */
public interface Subscriber {
    void handle(Object event);
}
