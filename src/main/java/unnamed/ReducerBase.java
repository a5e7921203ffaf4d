package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator whose subclasses compute one step at a time in computeNext. A subclass works with one
 * of two field sets: hasNextValue, hasCurrent and current, or hasNext, hasResult and result. Before
 * each step both sets hold the same state (hasCurrent and hasResult tell whether a first value was
 * already produced), and after it the set the subclass wrote is taken.
 */
public abstract class ReducerBase<T> implements Iterator<T> {
    public boolean hasNextValue;
    public boolean hasCurrent;
    public T current;

    public boolean hasNext;
    public boolean hasResult;
    public T result;

    private boolean isInit;
    private boolean more;
    private T value;

    public abstract void computeNext();

    private void step() {
        hasNextValue = false;
        hasNext = false;
        hasCurrent = isInit;
        hasResult = isInit;
        current = value;
        result = value;
        computeNext();
        more = hasNextValue || hasNext;
        value = result != value ? result : current;
        isInit = true;
    }

    @Override
    public boolean hasNext() {
        if (!isInit) {
            step();
        }
        return more;
    }

    @Override
    public T next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        T out = value;
        step();
        return out;
    }
}
