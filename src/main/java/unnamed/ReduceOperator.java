/*
 * Reduces an iterator to one value, taking one element from the source on each computeNext call.
 * The first element seeds result, and each later one is folded in as accumulator.apply(result,
 * next). hasNext, hasResult and result are fields of ReducerBase; this class sets hasNext and
 * result but only reads hasResult.
 */
package unnamed;

import java.util.Iterator;

public class ReduceOperator<T> extends ReducerBase<T> {

    public final Iterator<? extends T> source;
    public final BinaryFunction<T, T, T> accumulator;

    public ReduceOperator(Iterator<? extends T> source, BinaryFunction<T, T, T> accumulator) {
        this.source = source;
        this.accumulator = accumulator;
    }

    @Override
    public void computeNext() {
        // When the source is exhausted, hasNext becomes false and result keeps its last value.
        hasNext = source.hasNext();
        if (!hasNext) {
            return;
        }

        T next = source.next();

        // A summing accumulator over 1, 2, 3 gives results 1, 3 and 6, provided hasResult is true
        // after the first call.
        if (hasResult) {
            // 必须更新结果
            result = accumulator.apply(result, next);
        } else {
            // 没有值，初始化为第一个值
            result = next;
        }
    }
}
