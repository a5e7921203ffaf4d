package unnamed;

/**
 * Holder of the primitive int iterator that the int filters extend.
 */
public final class PrimitiveIterator {
    private PrimitiveIterator() {}

    public abstract static class IntIterator {
        public abstract boolean hasNext();

        public abstract int nextInt();
    }
}
