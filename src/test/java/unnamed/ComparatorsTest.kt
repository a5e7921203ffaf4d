/*
 * Covers ComparatorUtil's checks of whether a collection is known to be sorted by a given
 * comparator, and SubsequenceComparator's mapping of view indices onto the underlying sequence.
 * hasEqualComparator trusts only declared order: a SortedSet's comparator, with a missing one read
 * as natural order, or a SortedIterable's comparator. Subsequence views carry a start offset and
 * count, and the comparator adds that offset before handing element tests to an
 * ElementEquivalence.
 */
package unnamed

import com.google.common.collect.Ordering
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Collections
import java.util.TreeSet

/** Comparators and sorted helpers. */
class ComparatorsTest {

    /**
     * SortedIterable that declares its comparator and iterates over a copy sorted by it.
     */
    private class Sorted<T>(private val items: List<T>, private val order: Comparator<in T>) : SortedIterable<T> {
        override fun comparator(): Comparator<in T> = order
        override fun iterator(): MutableIterator<T> = items.sortedWith(order).toMutableList().iterator()
    }

    @Test
    fun hasEqualComparator_knowsTheOrderOfSortedSetsAndSortedIterables() {
        val reversed = Collections.reverseOrder<String>()
        assertTrue(ComparatorUtil.hasEqualComparator(reversed, TreeSet(reversed).apply { addAll(listOf("a", "b")) }))
        // a set without comparator is in natural order
        assertTrue(ComparatorUtil.hasEqualComparator(Ordering.natural<String>(), TreeSet(listOf("a", "b"))))
        assertFalse(ComparatorUtil.hasEqualComparator(reversed, TreeSet(listOf("a", "b"))))
        assertTrue(ComparatorUtil.hasEqualComparator(reversed, Sorted(listOf("x"), reversed)))
        // a list in order says nothing about its order
        assertFalse(ComparatorUtil.hasEqualComparator(Ordering.natural<String>(), listOf("a", "b")))
    }

    @Test
    fun comparatorOrNatural_andNullArguments() {
        val naturalSet = TreeSet<Int>()
        // A TreeSet built without a comparator has none, which comparatorOrNatural turns into
        // Ordering.natural.
        assertSame(Ordering.natural<Int>(), ComparatorUtil.comparatorOrNatural(naturalSet))
        val reversed = Collections.reverseOrder<Int>()
        assertSame(reversed, ComparatorUtil.comparatorOrNatural(TreeSet(reversed)))
        try {
            // A null iterable throws NullPointerException rather than returning false.
            ComparatorUtil.hasEqualComparator(reversed, null)
            throw AssertionError("expected NullPointerException")
        } catch (expected: NullPointerException) {
        }
    }

    private class Words(vararg val words: String) : AbstractCounter() {
        override fun getCount() = words.size
    }

    private object WordEquivalence : ElementEquivalence<Words>() {
        /**
         * Equality and hashing look only at the word at each given index, so both work on raw
         * indices into each Words.
         */
        override fun areEqual(first: Words, firstIndex: Int, second: Words, secondIndex: Int) =
            first.words[firstIndex] == second.words[secondIndex]

        override fun hashAt(sequence: Words, index: Int) = sequence.words[index].hashCode()
    }

    @Test
    fun subsequenceComparator_shiftsEachIndexByTheViewsOffset() {
        val a = Words("x", "y", "keep", "z")
        val b = Words("keep", "q")
        val comparator = SubsequenceComparator<Words>(WordEquivalence)
        val viewA = Subsequence(a, 2, 4)
        val viewB = Subsequence(b, 0, 2)
        assertEquals(2, viewA.count)
        // viewA covers a[2..4) = keep, z and viewB covers b[0..2) = keep, q; index 0 maps to
        // "keep" in both, while index 1 compares z with q.
        assertTrue(comparator.areEqual(viewA, 0, viewB, 0))
        assertFalse(comparator.areEqual(viewA, 1, viewB, 1))
        assertEquals(comparator.hashAt(viewA, 0), comparator.hashAt(viewB, 0))
        assertEquals("keep".hashCode(), comparator.hashAt(viewA, 0))
    }
}
