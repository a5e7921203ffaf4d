package unnamed;

/**
 * How animations are fetched.
 */
public interface FetchStrategy {
}
