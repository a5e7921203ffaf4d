/*
 * Holds one static method with an empty body, callable from anywhere.
 */
package unnamed;

public final class NoOpHelper {

    /** Does nothing. */
    public static void doNothing() {}
}
