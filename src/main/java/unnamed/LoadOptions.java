package unnamed;

/**
 * Options of one load, passed through to the loaders.
 */
public final class LoadOptions {
}
