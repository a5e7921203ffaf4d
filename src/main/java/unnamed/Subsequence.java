package unnamed;

/**
 * A view of source from index offset (inclusive) to end (exclusive).
 */
public final class Subsequence<S extends AbstractCounter> extends AbstractCounter {
    public final S source;
    public final int offset;
    public final int end;

    public Subsequence(S source, int offset, int end) {
        this.source = source;
        this.offset = offset;
        this.end = end;
    }

    @Override
    public int getCount() {
        return end - offset;
    }
}
