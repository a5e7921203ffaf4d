/*
 * Lazily maps each int from the source iterator to a double, calling the mapper once per element,
 * only when nextDouble is called.
 */
package unnamed;

public class IntToDoubleIterator extends PrimitiveIterators.DoubleIterator {

    public final PrimitiveIterators.IntIterator source;
    public final IntToDoubleMapper mapper;

    public IntToDoubleIterator(PrimitiveIterators.IntIterator source, IntToDoubleMapper mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public boolean hasNext() {
        return this.source.hasNext();
    }

    @Override
    public double nextDouble() {
        return this.mapper.applyAsDouble(this.source.nextInt());
    }
}
