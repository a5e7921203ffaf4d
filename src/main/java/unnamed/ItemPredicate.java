/*
 * A yes-or-no test on one value of type T.
 */
package unnamed;

public interface ItemPredicate<T> {
    boolean test(T value);
}
