package unnamed;

/**
 * Receives the progress of a long operation.
 */
public interface ProgressHandler {
}
