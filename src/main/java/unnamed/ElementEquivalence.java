package unnamed;

/**
 * Compares elements of two sequences by index, and hashes one element, consistently with that
 * comparison.
 */
public abstract class ElementEquivalence<T> {
    public abstract boolean areEqual(T first, int firstIndex, T second, int secondIndex);

    public abstract int hashAt(T sequence, int index);
}
