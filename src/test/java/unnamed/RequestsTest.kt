/*
 * Exercises the SMS login flow, request queue release, event upload batching and page launching.
 * The login test talks to a local HTTP server. Volley answers on its own threads and delivers to
 * the main looper, so idleUntil polls and drains that looper until the callbacks arrive.
 * SmsRequest.baseUrl, AppConfig, ServiceLocator, the SmsLoginManager singleton and
 * AgreementPages.policyUrl are class-level state. The tests set them before use, and later
 * assertions depend on those settings.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.sun.net.httpserver.HttpServer
import com.yao.guang.base.net.BaseModel
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.net.InetSocketAddress
import java.time.Duration

/** Requests, SMS login and upload scheduling. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class RequestsTest {
    /**
     * Robolectric's application, used as the context for requests, files and activity starts.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * Target type for the "data" object of the user-info answer, whose "name" field fills name.
     */
    class UserModel : BaseModel() {
        var name: String? = null
    }

    /**
     * Polls for up to 10 s. Each round runs the main looper's queued work, where the callbacks
     * land, then sleeps 10 ms so the network threads can progress. The final assert fails with
     * "timed out" if the condition never held.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("timed out", done())
    }

    /** A local server: code "0000" is refused, anything else logs in. */
    private fun server(): HttpServer = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
        // One handler serves every path. Port 0 lets the system pick a free port, which the test
        // reads back from server.address.
        createContext("/") { ex ->
            val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            // Order matters. The code request always succeeds. Any other body containing "0000" is
            // refused whatever its path. The login path then returns a token, and everything else
            // gets the user-info answer.
            val answer = when {
                ex.requestURI.path == "/user/sms/code" -> """{"code":0}"""
                body.contains("\"0000\"") -> """{"code":1001,"msg":"验证码错误"}"""
                ex.requestURI.path == "/user/sms/login" -> """{"code":0,"data":{"token":"t1"}}"""
                else -> """{"code":0,"msg":"","data":{"name":"jade"}}"""
            }.toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            // The length is the encoded byte count, not the character count, because the refusal
            // message is not ASCII.
            ex.sendResponseHeaders(200, answer.size.toLong())
            ex.responseBody.use { it.write(answer) }
        }
        // Starts serving on the server's own thread, so requests are answered while the test
        // thread waits in idleUntil.
        start()
    }

    @Test
    fun smsLoginSavesThePhone_reportsTheEvent_andStartsTheCooldown() {
        val server = server()
        try {
            val base = "http://localhost:${server.address.port}"
            // Must be set before any manager call, because the manager's requests are sent against
            // this base address.
            SmsRequest.baseUrl = base
            val bought = ArrayList<String>()
            // The callback records the phone. A single entry after two attempts shows that it
            // fires only on a successful login.
            AppConfig.init(app, "sid", false) { phone, _, _ -> bought.add(phone) }
            val tracked = ArrayList<String>()
            // Each analytics event is recorded as its name plus the "login_state" parameter.
            ServiceLocator.register(Analytics::class.java, Analytics { name, params -> tracked.add(name + " " + params.getString("login_state")) })
            val results = ArrayList<String>()
            val manager = SmsLoginManager.getInstance()

            // Code "0000" makes the server answer 1001, so the first callback gets false, 1001 and
            // the server's message.
            manager.loginWithCode("13800000000", "0000") { ok, code, msg, _ -> results.add("$ok $code $msg") }
            idleUntil { results.size == 1 }
            assertFalse(manager.isLoggedIn)
            manager.loginWithCode("13800000000", "1234") { ok, code, msg, data -> results.add("$ok $code $msg ${data.optString("token")}") }
            idleUntil { results.size == 2 }
            // The server's login answer carries no msg, so the success text in the second entry is
            // supplied on the client side.
            assertEquals(listOf("false 1001 验证码错误", "true 0 成功 t1"), results)
            assertTrue(manager.isLoggedIn)
            assertEquals(listOf("13800000000"), bought)
            assertEquals(listOf("app_login 失败", "app_login 成功"), tracked)

            // There is no cooldown before any code has been requested.
            assertEquals(0L, manager.remainingCooldownSeconds)
            manager.requestSmsCode("13800000000") { ok, _, _, _ -> results.add("sent $ok") }
            idleUntil { results.size == 3 }
            // 12.3 s of main-looper time leaves 48 s, which fits a 60 s cooldown counted down on
            // the main looper.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(12_300))
            assertEquals(48L, manager.remainingCooldownSeconds)

            // The error callback must run at once, with no looper idling: code -1, a fixed message
            // and an empty data array.
            manager.handleError(VolleyError("offline")) { ok, code, msg, data -> results.add("$ok $code $msg ${data.length()}") }
            assertEquals("false -1 网络或数据异常，请稍后重试 0", results[3])

            var user: ModelResponse<UserModel>? = null
            // The request is tagged with the test object and parsed into ModelResponse<UserModel>.
            // Any error fails the test from inside the callback.
            SmsRequest(app).get(this, "$base/user/info", UserModel::class.java, null, object : ResponseCallback<ModelResponse<UserModel>> {
                override fun onSuccess(response: ModelResponse<UserModel>) { user = response }
                override fun onFailure(error: VolleyError) { throw AssertionError(error) }
            })
            idleUntil { user != null }
            assertEquals("jade", user!!.data.name)
        } finally {
            // Stopping in finally keeps the server thread from outliving a failed test.
            server.stop(0)
        }
    }

    @Test
    fun releaseCancelsEveryRequestOfTheSharedQueue() {
        val a = SmsRequest(app)
        val b = SmsRequest(app)
        // Port 1 on localhost is not expected to answer; the request only needs to be pending when
        // release runs.
        val pending = StringRequest("http://localhost:1/never", {}, {})
        b.requestQueue.add(pending)
        // Releasing a cancels a request added through b, so both instances use one shared queue.
        a.release()
        assertTrue(pending.isCanceled)
        // Release clears only a's own references, and b still holds the queue.
        assertNull(a.requestQueue)
        assertNull(a.context)
        assertNotNull(b.requestQueue)
        assertEquals("ygsdk_ID_SMS_42", b.buildTaggedId("42"))
    }

    /**
     * Records the batch size of each upload. accept decides whether the scheduler treats the batch
     * as delivered.
     */
    private class Stats(private val file: File, private val accept: Boolean) : StatConfig {
        val uploads = ArrayList<Int>()
        override fun getStoreFile() = file
        override fun upload(events: JSONArray): Boolean { uploads.add(events.length()); return accept }
    }

    @Test
    fun uploadSchedulerSendsAtTwentyEvents_keepsRefusedOnes_andSendsThemOnTheNextStart() {
        val file = File(app.filesDir, "stats.json")
        val refusing = Stats(file, accept = false)
        val scheduler = UploadScheduler(refusing)
        // 19 events stay below the threshold, and the 20th sends all 20 at once.
        repeat(19) { scheduler.addEvent("e$it", JSONObject()) }
        assertTrue(refusing.uploads.isEmpty())
        scheduler.addEvent("e19", JSONObject())
        assertEquals(listOf(20), refusing.uploads)
        // A refused batch is kept in the store file, not dropped.
        assertEquals(20, JSONArray(file.readText()).length())
        // Cancels the pending delayed flush, so it cannot write into the file while the next
        // scheduler is being checked.
        scheduler.cancelScheduled()

        val accepting = Stats(file, accept = true)
        // Building a scheduler sends the stored events at once. Because they are accepted, the
        // file is left as an empty array.
        val next = UploadScheduler(accepting)
        assertEquals(listOf(20), accepting.uploads)
        assertEquals(0, JSONArray(file.readText()).length())

        // one more event is written to the file by the delayed flush, 15 s later
        next.addEvent("late", JSONObject())
        // Advances the main looper by the flush delay, then drains the scheduler's own handler
        // looper. The file write happens there, and afterwards the scheduled flag is cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(UploadScheduler.FLUSH_DELAY_MILLIS))
        shadowOf(next.handler.looper).idle()
        assertEquals("late", JSONArray(file.readText()).getJSONObject(0).getString("name"))
        assertFalse(next.scheduled)
    }

    @Test
    fun policyLauncherStartsPagesAsNewTasks() {
        // The CLEAR_TOP passed in does not survive: the started intent's flags are exactly
        // NEW_TASK.
        PolicyLauncher().launchActivity(app, Activity::class.java, Intent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        val started = shadowOf(app).nextStartedActivity
        assertEquals(Activity::class.java.name, started.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.flags)
        // The policy page opens as an intent whose data is this url.
        AgreementPages.policyUrl = "https://policy.example.invalid/p.html"
        PolicyLauncher().launchPolicyPage(app)
        assertEquals(Uri.parse(AgreementPages.policyUrl), shadowOf(app).nextStartedActivity.data)
    }
}
