package unnamed;

/**
 * How fetched animations are cached.
 */
public interface NetworkCacheStrategy {
}
