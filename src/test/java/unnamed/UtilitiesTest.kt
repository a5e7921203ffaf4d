/*
 * Exercises a set of small utilities in plain JUnit, without Robolectric: a JSON pretty printer, a
 * timing rule, a newline-tracking stream, a version string, a counter singleton, a supplier-backed
 * thread-local and a URL model loader. The timing rule is tested by running the nested
 * TimedMethods class through JUnitCore. Its callbacks write to a companion list, which the outer
 * test clears first because that list outlives each run.
 */
package unnamed

import org.json.JSONObject
import org.junit.AssumptionViolatedException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assume
import org.junit.Rule
import org.junit.Test
import org.junit.runner.Description
import org.junit.runner.JUnitCore
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.net.URL
import java.util.concurrent.TimeUnit
import java.util.function.Supplier

/** Small utilities (JSON printer, test timer, stream, version, counter, thread-local). */
class UtilitiesTest {

    @Test
    fun jsonPrinterIndentsANestedObjectWithTabs() {
        // The string value holds a comma and braces that stay untouched, so the printer skips
        // quoted text. Each opening bracket adds one tab of indent, and each comma ends a line.
        val out = JsonPrettyPrinter.format("""{"a":1,"b":{"c":[1,2]},"s":"x,{y}"}""")
        assertEquals("{\n\t\"a\":1,\n\t\"b\":{\n\t\t\"c\":[\n\t\t\t1,\n\t\t\t2\n\t\t]\n\t},\n\t\"s\":\"x,{y}\"\n}", out)
    }

    @Test
    fun jsonPrinter_escapedQuotesStayInTheString_emptyGivesEmpty_optString() {
        // The escaped quote does not close the string, so the comma after it stays on the same
        // line.
        assertEquals("{\n\t\"q\":\"a\\\",b\"\n}", JsonPrettyPrinter.format("""{"q":"a\",b"}"""))
        // Null input and empty input both give an empty string.
        assertEquals("", JsonPrettyPrinter.format(null))
        assertEquals("", JsonPrettyPrinter.format(""))
        val json = JSONObject("""{"k":"v","n":null}""")
        assertEquals("v", JsonPrettyPrinter.optString(json, "k"))
        // An explicit JSON null and a missing key both give null.
        assertNull(JsonPrettyPrinter.optString(json, "n"))
        assertNull(JsonPrettyPrinter.optString(json, "absent"))
    }

    /**
     * Returns the listed times in order, then keeps repeating the last one.
     */
    private class FakeTicker(vararg val times: Long) : TestTimer.Ticker() {
        var i = 0
        override fun nanoTime() = times[minOf(i++, times.size - 1)]
    }

    /** A test class as a caller writes it: the timer is its rule, the ticker is the outer test's. */
    class TimedMethods {
        /**
         * Held in the companion because JUnitCore builds its own TimedMethods instances, and the
         * outer test reads the events afterwards.
         */
        companion object {
            val events = ArrayList<String>()
        }

        @get:Rule
        val timer = object : TestTimer(FakeTicker(1_000, 2_501_000)) {
            override fun onSucceeded(nanos: Long, description: Description) { events.add("${description.methodName} succeeded $nanos") }
            override fun onFailed(nanos: Long, failure: Throwable, description: Description) { events.add("${description.methodName} failed $nanos ${failure.message}") }
            override fun onSkipped(nanos: Long, assumptionViolation: AssumptionViolatedException, description: Description) { events.add("${description.methodName} skipped $nanos") }
            override fun onFinished(nanos: Long, description: Description) { events.add("${description.methodName} finished $nanos ${elapsedTime(TimeUnit.MILLISECONDS)} ms") }
        }

        @Test fun passes() {}
        @Test fun fails() { throw IllegalStateException("bad") }
        @Test fun skips() { Assume.assumeTrue(false) }
    }

    @Test
    fun testTimerAsARuleReportsElapsedTimeForEachOutcome_andNotStartedIsAnError() {
        TimedMethods.events.clear()
        // Method order is not fixed, so the events are later sorted by method name. The stable
        // sort keeps each method's outcome event ahead of its finished event.
        val result = JUnitCore().run(TimedMethods::class.java)
        assertEquals(3, result.runCount)
        assertEquals(listOf("bad"), result.failures.map { it.exception.message })
        // The skipped method counts as an assumption failure, not as a failure.
        assertEquals(1, result.assumptionFailureCount)
        assertEquals(
            listOf("fails failed 2500000 bad", "fails finished 2500000 2 ms", "passes succeeded 2500000", "passes finished 2500000 2 ms",
                "skips skipped 2500000", "skips finished 2500000 2 ms"),
            TimedMethods.events.sortedBy { it.substringBefore(' ') })

        try {
            // A timer never started as a rule has no start time, so asking for the elapsed time
            // throws.
            object : TestTimer(FakeTicker(1)) {}.elapsedNanos()
            throw AssertionError("expected IllegalStateException")
        } catch (expected: IllegalStateException) {
        }
    }

    @Test
    fun newlineTrackingStreamWritesANewlineOnlyWhenNeeded() {
        val bytes = ByteArrayOutputStream()
        val stream = NewlineTrackingStream(bytes)
        // The stream starts at a line start, so this call writes nothing.
        stream.ensureNewline()
        stream.write("ab".toByteArray(), 0, 2)
        assertFalse(stream.isAtLineStart)
        // After "ab" the first call adds one newline. The second call adds nothing, because the
        // stream is back at a line start.
        stream.ensureNewline()
        stream.ensureNewline()
        stream.write("c\n".toByteArray(), 0, 2)
        // "c\n" already ends with a newline, so nothing is added, and the empty write leaves the
        // state unchanged.
        stream.ensureNewline()
        stream.write(ByteArray(0), 0, 0)
        assertTrue(stream.isAtLineStart)
        assertEquals("ab\nc\n", bytes.toString("UTF-8"))
    }

    @Test
    fun versionCounterAndThreadLocal() {
        assertEquals("4.12", VersionInfo.getVersion())

        val counter = SingletonCounter.getInstance()
        // Only 5 sticks: 0 and -3 are ignored, and the same instance comes back from getInstance.
        counter.setCount(5)
        counter.setCount(0)
        counter.setCount(-3)
        assertEquals(5, SingletonCounter.getInstance().count)

        var made = 0
        // made counts the supplier calls, so each value shows which call produced it.
        val local = SupplierThreadLocal(Supplier { "value-" + (++made) })
        assertEquals("value-1", local.get())
        // A second get on the same thread reuses the first value, while a new thread calls the
        // supplier again.
        assertEquals("value-1", local.get())
        var other: Any? = null
        val thread = Thread { other = local.get() }
        thread.start()
        thread.join()
        assertEquals("value-2", other)
    }

    @Test
    fun urlLoaderHandsTheUrlToTheRegisteredUrlModelLoader() {
        val seen = ArrayList<Any>()
        val modelLoader = object : ModelLoader<UrlModel, InputStream> {
            override fun buildLoadData(model: UrlModel, width: Int, height: Int, options: LoadOptions) =
                ModelLoader.LoadData<InputStream>(model.url.toString() + " $width x $height", null)
            // This loader claims no models, yet the URL loader still handles the URL, so its
            // handles answer does not come from here.
            override fun handles(model: UrlModel) = false
        }
        val factory = object : MultiModelFactory {
            @Suppress("UNCHECKED_CAST")
            override fun <M, D> build(modelClass: Class<M>, dataClass: Class<D>): ModelLoader<M, D> {
                seen.add(modelClass)
                seen.add(dataClass)
                return modelLoader as ModelLoader<M, D>
            }
        }
        // Building the URL loader asks the factory once, for a UrlModel-to-InputStream loader.
        val loader = UrlModelLoader.Factory().build(factory)
        assertEquals(listOf<Any>(UrlModel::class.java, InputStream::class.java), seen)
        val url = URL("https://img.example.invalid/a.png")
        assertTrue(loader.handles(url))
        // The URL is handed on wrapped in a UrlModel, and the width and height pass through
        // unchanged.
        assertEquals("https://img.example.invalid/a.png 10 x 20", loader.buildLoadData(url, 10, 20, LoadOptions()).sourceKey)
    }
}
