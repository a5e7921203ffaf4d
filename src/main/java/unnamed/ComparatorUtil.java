package unnamed;

import com.google.common.annotations.GwtCompatible;
import com.google.common.collect.Ordering;

import java.util.Comparator;
import java.util.SortedSet;

/**
 * Holds static utility methods pertaining to {@code Comparator} instances.
 */
@GwtCompatible
public final class ComparatorUtil {
  /**
   * Returns the comparator of the given sorted set, or the natural ordering if the set has none.
   */
  @SuppressWarnings("unchecked")
  public static <E> Comparator<? super E> comparatorOrNatural(
      SortedSet<E> sortedSet) {
    // A null comparator is how SortedSet reports natural ordering.
    Comparator<? super E> comparator = sortedSet.comparator();
    if (comparator == null) {
      // This cast is unchecked, so elements must be Comparable or comparing them throws
      // ClassCastException.
      return (Comparator<? super E>) Ordering.natural();
    } else {
      return comparator;
    }
  }
/**
 * Returns {@code true} if the iterable is sorted by a comparator equal to the given one.
 */
  public static boolean hasEqualComparator(Comparator<?> comparator, Iterable<?> iterable) {
    Preconditions.checkNotNull(comparator);
    Preconditions.checkNotNull(iterable);
    Comparator<?> comparator2;
    // Only SortedSet and SortedIterable carry a known order. Any other iterable returns false,
    // even if its elements happen to be in order.
    if (iterable instanceof SortedSet) {
      SortedSet<?> sortedSet = (SortedSet<?>) iterable;
      comparator2 = comparatorOrNatural(sortedSet);
    } else if (iterable instanceof SortedIterable) {
      SortedIterable<?> sortedIterable = (SortedIterable<?>) iterable;
      comparator2 = sortedIterable.comparator();
    } else {
      return false;
    }
    return comparator.equals(comparator2);
  }
}
