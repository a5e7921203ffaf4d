package unnamed;

/**
 * Holder of the primitive iterators used by the int-to-double mapping.
 */
public final class PrimitiveIterators {
    private PrimitiveIterators() {}

    public abstract static class IntIterator {
        public abstract boolean hasNext();

        public abstract int nextInt();
    }

    public abstract static class DoubleIterator {
        public abstract boolean hasNext();

        public abstract double nextDouble();
    }
}
