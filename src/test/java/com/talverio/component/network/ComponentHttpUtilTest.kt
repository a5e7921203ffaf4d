/*
 * Runs ComponentHttpUtil.postRequest against a MockWebServer whose URL is the component's base
 * URL. The first test checks the request: method, path joined onto the base, JSON content type,
 * the caller's fields plus phead, timestamp and an MD5 sign. It also checks that the answer is
 * parsed into ConfigResponseData. The second test queues four bad answers and expects null from
 * each call, and checks that an absolute URL is used without the base.
 */
package com.talverio.component.network

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.talverio.component.api.ComponentHelper
import com.talverio.component.data.ConfigResponseData
import com.talverio.component.initComponent
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import java.security.MessageDigest
import java.util.concurrent.TimeUnit

@RunWith(AndroidJUnit4::class)
class ComponentHttpUtilTest {
    /**
     * JUnit creates a new test instance for each test, so each test gets a server of its own,
     * started in setUp and shut down in tearDown.
     */
    private val server = MockWebServer()

    @Before
    fun setUp() {
        server.start()
        // The base URL ends in /api/, and the path "/config" below ends up at /api/config, so the
        // base path is kept when joining.
        initComponent(baseUrl = server.url("/api/").toString())
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    /**
     * Lower-case hex with two digits per byte, the usual form of an MD5 digest.
     */
    private fun md5(s: String) = MessageDigest.getInstance("MD5").digest(s.toByteArray())
        .joinToString("") { "%02x".format(it) }

    // a signed JSON POST to the base URL; the answer is read into the given class
    @Test
    fun signedPostReachesTheServerAndParsesTheAnswer() {
        server.enqueue(MockResponse().setBody(
            """{"modules":[{"moduleType":"PNB","styleList":[{"styleName":"s1"}]}],
               "params":{"ads_pullback_message_push":{"param":"1"}}}"""))
        val options = ComponentHelper.options!!

        val answer = runBlocking {
            ComponentHttpUtil.postRequest(options, "/config", JSONObject().put("scene", "start"), ConfigResponseData::class.java)
        }

        // takeRequest waits up to 5 s and returns null if no request arrived, which then fails at
        // the !!.
        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("POST", request.method)
        assertEquals("/api/config", request.path)
        assertEquals("application/json; charset=utf-8", request.getHeader("Content-Type"))
        val body = JSONObject(request.body.readUtf8())
        assertEquals("start", body.getString("scene"))
        assertEquals("test", body.getJSONObject("phead").getString("channel"))
        val ts = body.getString("timestamp")
        // The sign is the MD5 of product id, phone id, the body's own timestamp and the secret
        // key, in that order, all taken from initComponent's providers.
        assertEquals(md5("prdId=prd-1&phoneId=phone-9&timestamp=$ts&key=secret-key"), body.getString("sign"))
        assertEquals("PNB", answer!!.modules!![0].moduleType)
        assertEquals("s1", answer.modules!![0].styleList!![0].styleName)
        assertEquals("1", answer.params!!["ads_pullback_message_push"]!!.param)
    }

    // an absolute URL is used as it is; a server error, an empty body, bad JSON or a body that
    // breaks off give null
    @Test
    fun failuresGiveNull() {
        val options = ComponentHelper.options!!
        // The four responses are served in queue order, one to each of the four calls below.
        server.enqueue(MockResponse().setResponseCode(500).setBody("""{"modules":[]}"""))
        server.enqueue(MockResponse().setBody(""))
        server.enqueue(MockResponse().setBody("not json"))
        // The body is padded to 65536 characters so the connection can drop partway through
        // reading it.
        server.enqueue(MockResponse().setBody("{\"modules\":[]}".padEnd(65536))
            .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY))
        val absolute = server.url("/other").toString()

        repeat(4) {
            assertNull(runBlocking {
                // A call that hangs then fails the test after 10 s instead of blocking it.
                withTimeout(10_000) {
                    ComponentHttpUtil.postRequest(options, absolute, JSONObject(), ConfigResponseData::class.java)
                }
            })
        }
        // Only the first request's path is checked; it shows the absolute URL was used without the
        // base prefix.
        assertEquals("/other", server.takeRequest(5, TimeUnit.SECONDS)!!.path)
    }
}
