/*
 * Function that turns one int value into a double.
 */
package unnamed;

public interface IntToDoubleMapper {
    double applyAsDouble(int value);
}
