package unnamed;

/**
 * The open connection a fetch reads objects from.
 */
public interface FetchConnection {
}
