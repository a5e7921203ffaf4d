/*
 * Single-method contract mapping one long argument to an int result.
 */
package unnamed;

public interface LongToIntConverter {
    int applyAsInt(long value);
}
