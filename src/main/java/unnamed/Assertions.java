package unnamed;

/**
 * Argument and state checks of the media classes (ExoPlayer's Assertions).
 */
public final class Assertions {
    private Assertions() {}

    public static <T> T checkNotNull(T reference) {
        return com.google.android.exoplayer2.util.Assertions.checkNotNull(reference);
    }

    public static void checkArgument(boolean expression) {
        com.google.android.exoplayer2.util.Assertions.checkArgument(expression);
    }
}
