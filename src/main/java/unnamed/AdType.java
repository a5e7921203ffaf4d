package unnamed;

/**
 * Kinds of ad an AdSdkProvider maps to its own type ids.
 */
public enum AdType {
    SPLASH,
    FULL_VIDEO,
    NATIVE
}
