/*
 * Runs LogCommand against a real repository that jgit creates in a temporary folder for each test,
 * checking walks from HEAD, path filters, count and skip limits, ranges and exclusions, negated
 * rev filters and walks from every ref. Each log call builds a new LogCommand over the .git
 * directory, since a command rejects changes once called. Commit times rise by one minute per
 * commit, so newest-first order and the expected message lists are fixed. The last test checks
 * FetchTransportBase's connect-then-fetch order.
 */
package unnamed

import org.eclipse.jgit.api.Git
import org.eclipse.jgit.api.errors.NoHeadException
import org.eclipse.jgit.errors.TransportException
import org.eclipse.jgit.errors.MissingObjectException
import org.eclipse.jgit.lib.ObjectId
import org.eclipse.jgit.lib.PersonIdent
import org.eclipse.jgit.lib.Ref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File
import java.util.Date
import java.util.TimeZone

/** The git log command and its rev filters, on a repository made here with jgit. */
class LogCommandTest {
    /**
     * A fresh temporary folder per test, deleted afterwards, so each test starts from an empty
     * repository.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    private lateinit var work: File
    private lateinit var git: Git
    private var tick = 0

    @Before
    fun setUp() {
        work = tmp.newFolder("repo")
        git = Git.init().setDirectory(work).setInitialBranch("main").call()
    }

    /** Commits one file change; commit times grow by one minute per commit. */
    private fun commit(path: String, content: String, message: String): ObjectId {
        File(work, path).writeText(content)
        git.add().addFilepattern(path).call()
        // A fixed base time plus tick minutes gives each commit a distinct, growing timestamp;
        // JUnit makes a new instance per test, so tick restarts at 0 each time.
        val who = PersonIdent("Tester", "tester@example.invalid", Date(1_700_000_000_000L + 60_000L * tick++), TimeZone.getTimeZone("UTC"))
        val c = git.commit().setMessage(message).setAuthor(who).setCommitter(who).call()
        return ObjectId.fromString(c.name)
    }

    private fun log(configure: LogCommand.() -> Unit = {}): List<String> {
        val command = LogCommand(Repository(File(work, ".git")))
        command.configure()
        // Only the short messages are compared, which is enough to tell the commits apart.
        return command.call().map { it.shortMessage }
    }

    /**
     * a.txt changes in the first and third commits and b.txt only in the second, which the path
     * tests rely on.
     */
    private fun threeCommits(): List<ObjectId> = listOf(
        commit("a.txt", "1", "first"),
        commit("b.txt", "2", "second"),
        commit("a.txt", "3", "third"))

    @Test
    fun logWalksFromHeadNewestFirst() {
        threeCommits()
        assertEquals(listOf("third", "second", "first"), log())
    }

    @Test
    fun pathsIncludeAndExclude() {
        threeCommits()
        // A path filter keeps only commits touching that path, first and third for a.txt;
        // excluding it leaves second.
        assertEquals(listOf("third", "first"), log { addPath("a.txt") })
        assertEquals(listOf("second"), log { excludePath("a.txt") })
        assertEquals(listOf("third", "second", "first"), log { addPath("a.txt"); addPath("b.txt") })
    }

    @Test
    fun maxCountSkipAndBoth() {
        threeCommits()
        assertEquals(listOf("third", "second"), log { setMaxCount(2) })
        assertEquals(listOf("second", "first"), log { setSkip(1) })
        // both limits in one AndRevFilter: the count is taken before the skip
        assertEquals(listOf("second"), log { setMaxCount(2); setSkip(1) })
    }

    @Test
    fun rangeAndNotAndNegatedFilter() {
        val (first, second, _) = threeCommits()
        // The range takes HEAD's history but leaves out first itself.
        assertEquals(listOf("third", "second"), log { range(first, ObjectId.fromString(git.repository.resolve("HEAD").name)) })
        // Starting at HEAD and hiding second removes second and everything reachable from it,
        // leaving third.
        assertEquals(listOf("third"), log { add(ObjectId.fromString(git.repository.resolve("HEAD").name)); not(second) })
        // The negated filter rejects the single commit MaxCountRevFilter(1) would accept, third,
        // and keeps the rest.
        assertEquals(listOf("second", "first"), log { setRevFilter(NotRevFilter.negate(MaxCountRevFilter.create(1))) })
        // a rev filter keeps the limits, which count only the commits it keeps
        assertEquals(listOf("second"), log { setRevFilter(NotRevFilter.negate(MaxCountRevFilter.create(1))); setMaxCount(1) })
    }

    @Test
    fun addAllStartsAtEveryRef() {
        threeCommits()
        // side starts at first, so "side work" cannot be reached from main; the annotated tag
        // points at it too, yet the walk lists each commit once.
        git.checkout().setCreateBranch(true).setName("side").setStartPoint("HEAD~2").call()
        commit("c.txt", "4", "side work")
        git.tag().setName("v1").setAnnotated(true).setMessage("tag").call()
        assertEquals(listOf("side work", "third", "second", "first"), log { addAll() })
    }

    @Test
    fun emptyRepositoryHasNoHead_andUnknownStartIsMissing() {
        try {
            // A freshly initialised repository has no HEAD commit to start from.
            log()
            throw AssertionError("expected NoHeadException")
        } catch (expected: NoHeadException) {
        }
        threeCommits()
        try {
            log { add(ObjectId.fromString("1234567890123456789012345678901234567890")) }
            throw AssertionError("expected MissingObjectException")
        } catch (expected: MissingObjectException) {
        }
    }

    @Test
    fun commandCannotBeUsedAfterCall() {
        threeCommits()
        val command = LogCommand(Repository(File(work, ".git")))
        command.call()
        try {
            // Once call has run, setters refuse further changes, and the error message names the
            // command class.
            command.setMaxCount(1)
            throw AssertionError("expected IllegalStateException")
        } catch (expected: IllegalStateException) {
            assertTrue(expected.message!!.contains("LogCommand"))
        }
    }

    @Test
    fun fetchTransportConnectsBeforeEveryFetch_andCannotPush() {
        val calls = ArrayList<String>()
        val transport = object : FetchTransportBase() {
            var online = true
            override fun connect() {
                if (!online) throw TransportException("offline")
                calls.add("connect")
            }
            override fun fetchObjects(c: FetchConnection, toGet: Collection<Ref>, have: Set<ObjectId>) {
                calls.add("fetch ${toGet.size} ${have.size}")
            }
        }
        // fetch connects first and then passes the wanted refs and the known ids to fetchObjects.
        transport.fetch(object : FetchConnection {}, emptyList(), setOf(ObjectId.fromString("1234567890123456789012345678901234567890")))
        assertEquals(listOf("connect", "fetch 0 1"), calls)
        assertTrue(!transport.supportsPush())
        transport.online = false
        try {
            // When connect throws, the exception reaches the caller before fetchObjects runs, so
            // the call list stays at two.
            transport.fetch(object : FetchConnection {}, emptyList(), emptySet(), null)
            throw AssertionError("expected TransportException")
        } catch (expected: TransportException) {
        }
        assertEquals(2, calls.size)
    }
}
