/*
 * Checks the delivery order of EventDispatcher's variants, AsyncEventDispatcher's batching of
 * posts into one executor run, and DedupRegistry's separate string and int keys. The run helper
 * has one subscriber dispatch a nested event, so the order of the returned strings shows whether a
 * dispatcher finishes the current event first or recurses. DedupRegistry is global state that
 * persists between tests, so the keys here are unique to this test.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.logging.Logger

/** Event dispatchers and registries. */
class EventDispatchTest {

    /** s1 posts "b" to s3 while it handles "a"; s2 also gets "a". */
    private fun run(dispatcher: EventDispatcher): List<String> {
        val seen = ArrayList<String>()
        val s3 = Subscriber { seen.add("s3:$it") }
        val s1 = Subscriber {
            seen.add("s1:$it")
            if (it == "a") dispatcher.dispatch("b", listOf(s3).iterator())
        }
        val s2 = Subscriber { seen.add("s2:$it") }
        dispatcher.dispatch("a", listOf(s1, s2).iterator())
        return seen
    }

    @Test
    fun queuedDispatcherDeliversInOrder_nestedEventsAfterTheCurrentOne() {
        // Queued and per-thread dispatchers finish delivering "a" to both subscribers before the
        // nested "b" reaches s3.
        assertEquals(listOf("s1:a", "s2:a", "s3:b"), run(EventDispatcher.createQueued()))
        assertEquals(listOf("s1:a", "s2:a", "s3:b"), run(EventDispatcher.perThread()))
        // immediate is depth-first
        assertEquals(listOf("s1:a", "s3:b", "s2:a"), run(EventDispatcher.immediate()))
    }

    @Test
    fun perThread_afterAThrowingSubscriberStartsFresh() {
        val dispatcher = EventDispatcher.perThread()
        val seen = ArrayList<Any>()
        try {
            // The subscriber's exception escapes dispatch to the caller.
            dispatcher.dispatch("boom", listOf(Subscriber { throw IllegalStateException("x") }).iterator())
            throw AssertionError("expected IllegalStateException")
        } catch (expected: IllegalStateException) {
        }
        dispatcher.dispatch("ok", listOf(Subscriber { seen.add(it) }).iterator())
        // A later dispatch on the same thread delivers normally, so the failed dispatch did not
        // leave the per-thread dispatcher stuck.
        assertEquals(listOf<Any>("ok"), seen)
        try {
            // A null event is rejected with NullPointerException even when there are no
            // subscribers.
            EventDispatcher.immediate().dispatch(null, listOf<Subscriber>().iterator())
            throw AssertionError("expected NullPointerException")
        } catch (expected: NullPointerException) {
        }
    }

    @Test
    fun asyncDispatcherDrainsEverythingPostedOnOneLoopInOrder() {
        val pool = Executors.newSingleThreadExecutor()
        val delivered = Collections.synchronizedList(ArrayList<Any>())
        val done = CountDownLatch(3)
        var runs = 0
        val host = object : ExecutorHost {
            // Counts how many times the dispatcher hands its drain loop to the executor, then runs
            // it on the single pool thread.
            override fun executor() = Executor { runs++; pool.execute(it) }
            override fun deliver(event: QueuedEvent) { delivered.add(event.payload); done.countDown() }
            override fun logger(): Logger = Logger.getLogger("test")
        }
        val dispatcher = AsyncEventDispatcher(host)
        val source = object : EventSource {}
        synchronized(dispatcher) {
            // the loop cannot finish while the lock is held, so all three go to one loop
            dispatcher.post(source, 1)
            dispatcher.post(source, 2)
            dispatcher.post(source, 3)
        }
        assertTrue(done.await(5, TimeUnit.SECONDS))
        assertEquals(listOf<Any>(1, 2, 3), delivered)
        // Three posts led to one executor run, which delivered them in posting order.
        assertEquals(1, runs)
        pool.shutdown()
        assertTrue(pool.awaitTermination(5, TimeUnit.SECONDS))
        // After the loop has drained and the pool has stopped, the running flag is clear.
        assertFalse(dispatcher.running)
    }

    @Test
    fun dedupRegistryKeepsStringAndIntKeysApart() {
        assertFalse(DedupRegistry.containsString("dedup-42"))
        DedupRegistry.addString("dedup-42")
        assertTrue(DedupRegistry.containsString("dedup-42"))
        assertFalse(DedupRegistry.containsInt(424242))
        DedupRegistry.addInt(424242)
        assertTrue(DedupRegistry.containsInt(424242))
    }
}
