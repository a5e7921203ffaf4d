/*
 * Tests lazy iterator adapters: FilteredIterator, which stops after the first element its
 * predicate accepts, ReduceOperator, which emits each running result of a binary fold,
 * IntFilterIterator with one value of lookahead, and IntToDoubleIterator mapping ints to doubles
 * on request. Sources are pulled only as far as each call needs, which the reads counter checks
 * for the int filter. Exhausted iterators throw NoSuchElementException.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Iterators and reducers. */
class IteratorsTest {

    /**
     * Pulls every element through hasNext and next, as an ordinary caller would.
     */
    private fun <T> drain(it: Iterator<T>): List<T> {
        val out = ArrayList<T>()
        while (it.hasNext()) out.add(it.next())
        return out
    }

    private fun ints(vararg values: Int) = object : PrimitiveIterator.IntIterator() {
        var i = 0
        override fun hasNext() = i < values.size
        override fun nextInt() = values[i++]
    }

    @Test
    fun takeUntilStopsAfterFirstAcceptedElement_andScanEmitsEachRunningResult() {
        val taken = FilteredIterator(listOf(1, 2, 3, 2).iterator()) { it == 2 }
        // 1 is not accepted and passes through; 2 is accepted, returned, and ends the iteration,
        // so the later 3 and 2 never appear.
        assertEquals(listOf(1, 2), drain(taken))

        val scan = ReduceOperator(listOf(1, 2, 3, 4).iterator()) { a, b -> a + b }
        // Running sums: 1, 1+2 = 3, 3+3 = 6, 6+4 = 10.
        assertEquals(listOf(1, 3, 6, 10), drain(scan))
    }

    @Test
    fun takeUntil_whenNothingAccepted_givesAll_andEmptySourceGivesNothing() {
        assertEquals(listOf("a", "b"), drain(FilteredIterator(listOf("a", "b").iterator()) { false }))
        assertEquals(emptyList<String>(), drain(FilteredIterator(emptyList<String>().iterator()) { true }))
        // the first element is accepted: it is still returned
        assertEquals(listOf(5), drain(FilteredIterator(listOf(5, 6).iterator()) { true }))
    }

    @Test
    fun scan_keepsEqualRunningResults_andNextOnExhaustedThrows() {
        val scan = ReduceOperator(listOf(0, 0, 1).iterator()) { a, b -> a + b }
        // Each running result is emitted even when it equals the previous one: 0, 0+0 = 0, 0+1 =
        // 1.
        assertEquals(listOf(0, 0, 1), drain(scan))
        assertFalse(scan.hasNext())
        try {
            scan.next()
            throw AssertionError("expected NoSuchElementException")
        } catch (expected: NoSuchElementException) {
        }
    }

    @Test
    fun intFilter_yieldsAcceptedValues_andHasNextConsumesNothingExtra() {
        var reads = 0
        val source = object : PrimitiveIterator.IntIterator() {
            val values = intArrayOf(1, 2, 3, 4, 5, 6)
            var i = 0
            override fun hasNext() = i < values.size
            override fun nextInt(): Int { reads++; return values[i++] }
        }
        val even = IntFilterIterator(source) { it % 2 == 0 }
        assertTrue(even.hasNext())
        assertTrue(even.hasNext())
        // hasNext reads ahead until it finds an accepted value, 1 then 2, and a repeated hasNext
        // reuses that value instead of reading more.
        assertEquals(2, reads)
        val out = ArrayList<Int>()
        while (even.hasNext()) out.add(even.nextInt())
        assertEquals(listOf(2, 4, 6), out)
        try {
            even.nextInt()
            throw AssertionError("expected NoSuchElementException")
        } catch (expected: NoSuchElementException) {
        }
        // nextInt without hasNext first still finds the next accepted value
        assertEquals(3, IntFilterIterator(ints(1, 3, 5)) { it > 1 }.nextInt())
    }

    @Test
    fun intToDouble_mapsEachValueOnDemand() {
        val source = object : PrimitiveIterators.IntIterator() {
            var i = 0
            override fun hasNext() = i < 3
            override fun nextInt() = ++i
        }
        val halves = IntToDoubleIterator(source) { it / 2.0 }
        val out = ArrayList<Double>()
        while (halves.hasNext()) out.add(halves.nextDouble())
        // The source counts 1, 2, 3, and each value is halved only when nextDouble asks for it.
        assertEquals(listOf(0.5, 1.0, 1.5), out)
    }
}
