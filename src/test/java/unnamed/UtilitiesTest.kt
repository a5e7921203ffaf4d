package unnamed

import org.json.JSONObject
import org.junit.AssumptionViolatedException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.Description
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.net.URL
import java.util.concurrent.TimeUnit
import java.util.function.Supplier

/** U9: small utilities (JSON printer, test timer, stream, version, counter, thread-local). */
class UtilitiesTest {

    @Test
    fun jsonPrinterIndentsANestedObjectWithTabs() {
        val out = JsonPrettyPrinter.format("""{"a":1,"b":{"c":[1,2]},"s":"x,{y}"}""")
        assertEquals("{\n\t\"a\":1,\n\t\"b\":{\n\t\t\"c\":[\n\t\t\t1,\n\t\t\t2\n\t\t]\n\t},\n\t\"s\":\"x,{y}\"\n}", out)
    }

    @Test
    fun jsonPrinter_escapedQuotesStayInTheString_emptyGivesEmpty_optString() {
        assertEquals("{\n\t\"q\":\"a\\\",b\"\n}", JsonPrettyPrinter.format("""{"q":"a\",b"}"""))
        assertEquals("", JsonPrettyPrinter.format(null))
        assertEquals("", JsonPrettyPrinter.format(""))
        val json = JSONObject("""{"k":"v","n":null}""")
        assertEquals("v", JsonPrettyPrinter.optString(json, "k"))
        assertNull(JsonPrettyPrinter.optString(json, "n"))
        assertNull(JsonPrettyPrinter.optString(json, "absent"))
    }

    private class FakeTicker(vararg val times: Long) : TestTimer.Ticker() {
        var i = 0
        override fun nanoTime() = times[minOf(i++, times.size - 1)]
    }

    private class RecordingTimer(ticker: TestTimer.Ticker) : TestTimer(ticker) {
        val events = ArrayList<String>()
        override fun onSucceeded(nanos: Long, description: Description) { events.add("succeeded $nanos") }
        override fun onFailed(nanos: Long, failure: Throwable, description: Description) { events.add("failed $nanos ${failure.message}") }
        override fun onSkipped(nanos: Long, assumptionViolation: AssumptionViolatedException, description: Description) { events.add("skipped $nanos") }
        override fun onFinished(nanos: Long, description: Description) { events.add("finished $nanos") }
    }

    private fun statement(body: () -> Unit) = object : Statement() {
        override fun evaluate() = body()
    }

    @Test
    fun testTimerReportsElapsedTime() {
        val timer = RecordingTimer(FakeTicker(1_000, 2_501_000))
        timer.apply(statement {}, Description.EMPTY).evaluate()
        assertEquals(listOf("succeeded 2500000", "finished 2500000"), timer.events)
        assertEquals(2, timer.elapsedTime(TimeUnit.MILLISECONDS))
    }

    @Test
    fun testTimer_failureAndSkipAreReportedAndRethrown_andNotStartedIsAnError() {
        val failing = RecordingTimer(FakeTicker(10, 30))
        try {
            failing.apply(statement { throw IllegalStateException("bad") }, Description.EMPTY).evaluate()
            throw AssertionError("expected IllegalStateException")
        } catch (expected: IllegalStateException) {
        }
        assertEquals(listOf("failed 20 bad", "finished 20"), failing.events)

        val skipped = RecordingTimer(FakeTicker(5, 12))
        try {
            skipped.apply(statement { throw AssumptionViolatedException("no") }, Description.EMPTY).evaluate()
            throw AssertionError("expected AssumptionViolatedException")
        } catch (expected: AssumptionViolatedException) {
        }
        assertEquals(listOf("skipped 7", "finished 7"), skipped.events)

        try {
            RecordingTimer(FakeTicker(1)).elapsedNanos()
            throw AssertionError("expected IllegalStateException")
        } catch (expected: IllegalStateException) {
        }
    }

    @Test
    fun newlineTrackingStreamWritesANewlineOnlyWhenNeeded() {
        val bytes = ByteArrayOutputStream()
        val stream = NewlineTrackingStream(bytes)
        stream.ensureNewline()
        stream.write("ab".toByteArray(), 0, 2)
        assertFalse(stream.isAtLineStart)
        stream.ensureNewline()
        stream.ensureNewline()
        stream.write("c\n".toByteArray(), 0, 2)
        stream.ensureNewline()
        stream.write(ByteArray(0), 0, 0)
        assertTrue(stream.isAtLineStart)
        assertEquals("ab\nc\n", bytes.toString("UTF-8"))
    }

    @Test
    fun versionCounterAndThreadLocal() {
        assertEquals("4.12", VersionInfo.getVersion())

        val counter = SingletonCounter.getInstance()
        counter.setCount(5)
        counter.setCount(0)
        counter.setCount(-3)
        assertEquals(5, SingletonCounter.getInstance().count)

        var made = 0
        val local = SupplierThreadLocal(Supplier { "value-" + (++made) })
        assertEquals("value-1", local.get())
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
        val loader = UrlModelLoader.Factory().build(factory)
        assertEquals(listOf<Any>(UrlModel::class.java, InputStream::class.java), seen)
        val url = URL("https://img.example.invalid/a.png")
        assertTrue(loader.handles(url))
        assertEquals("https://img.example.invalid/a.png 10 x 20", loader.buildLoadData(url, 10, 20, LoadOptions()).sourceKey)
    }
}
