/*
 * Yields source elements up to and including the first one the predicate accepts, advancing lazily
 * through the inherited hasNextValue, current and hasCurrent state.
 */
package unnamed;

import java.util.Iterator;

public class FilteredIterator<T> extends ReducerBase<T> {

    public final Iterator<? extends T> source;
    public final ItemPredicate<? super T> predicate;

    public FilteredIterator(Iterator<? extends T> source, ItemPredicate<? super T> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    public void computeNext() {
        // iteration ends after the first element the predicate accepts
        hasNextValue = source.hasNext() && !(hasCurrent && predicate.test(current));
        // An exhausted source also ends iteration, even when no element matched.
        if (hasNextValue) current = source.next();
    }
}
