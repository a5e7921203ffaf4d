package unnamed;

/**
 * The status handed to StatusListener.onResult.
 */
public class StatusInfo {
}
