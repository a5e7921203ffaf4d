/*
 * Sends a signed JSON POST and turns the reply into an object of a given class, suspending the
 * caller until the reply arrives. postRequest builds the full URL, lets wrapPhead add the common
 * header, a timestamp and an MD5 signature into the caller's params, and sends the call on the
 * shared OkHttp client. The OkHttp callback then resumes the coroutine with the Gson-parsed body
 * or with null.
 */
package com.talverio.component.network

import com.google.gson.Gson
import com.ihsanbal.logging.Level
import com.ihsanbal.logging.LoggingInterceptor
import com.talverio.component.api.ComponentHelper
import com.talverio.component.api.ComponentOptions
import java.io.IOException
import java.security.MessageDigest
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.internal.platform.Platform
import org.json.JSONObject

object ComponentHttpUtil {
    private val JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8")

    /**
     * Built once on first use and shared by every request; ComponentHelper.enableLog is read only
     * at that moment, so changing it later does not change logging.
     */
    private val client: OkHttpClient by lazy {
        val builder = OkHttpClient.Builder().addInterceptor(
            LoggingInterceptor.Builder()
                .tag("HttpLog")
                .loggable(ComponentHelper.enableLog)
                .setLevel(Level.BASIC)
                .log(Platform.INFO)
                .build()
        )
        builder.connectTimeout(30L, TimeUnit.SECONDS)
            .readTimeout(30L, TimeUnit.SECONDS)
            .writeTimeout(30L, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true).build()
    }

    private fun md5(s: String): String {
        val bytes = MessageDigest.getInstance("MD5").digest(s.toByteArray(Charsets.UTF_8))
        // Each digest byte becomes two lowercase hex digits, so the 16-byte MD5 result always
        // gives a 32-character string.
        return bytes.joinToString("") { String.format("%02x", it) }
    }

    // Adds the common header, a timestamp and the request signature to the params
    private fun wrapPhead(options: ComponentOptions, json: JSONObject) {
        // The header provider must return text that parses as a JSON object; otherwise JSONObject
        // throws, and the exception reaches the caller of postRequest.
        json.put("phead", JSONObject(options.pheadProvider.invoke()))
        val ts = System.currentTimeMillis().toString()
        // The same ts goes into both the signed text and the timestamp field, so a receiver can
        // rebuild prdId=…&phoneId=…&timestamp=…&key=… in this exact order and compare MD5 results.
        val signBase = "prdId=${options.productIdProvider.invoke()}&phoneId=${options.phoneIdProvider.invoke()}&timestamp=$ts&key=${options.secretKeyProvider.invoke()}"
        json.put("timestamp", ts)
        json.put("sign", md5(signBase))
    }

    suspend fun <T> postRequest(options: ComponentOptions, url: String, params: JSONObject, clazz: Class<T>): T? = withContext(Dispatchers.IO) {
        // Relative paths are joined onto the base URL after trailing slashes are stripped from it,
        // so a base ending in "/" plus "/v1/x" gives exactly one slash; the path must bring its
        // own leading slash.
        val fullUrl = if (url.startsWith("http")) url else "${options.baseUrlProvider.invoke().trimEnd('/')}$url"
        // Writes into the caller's params object itself, so reusing it overwrites the earlier
        // phead, timestamp and sign.
        wrapPhead(options, params)
        val body = RequestBody.create(JSON_MEDIA_TYPE, params.toString())
        val request = Request.Builder().url(fullUrl).post(body).build()
        // Every failure path resumes with null, whether a network error, a body that breaks off, a
        // non-2xx status, a blank body or a Gson error, so callers never see an exception.
        suspendCancellableCoroutine { cont ->
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    cont.resume(null)
                }

                override fun onResponse(call: Call, response: Response) {
                    val resultBody = runCatching { response.body()?.string() }.getOrNull()
                    // The body is read before the status is checked, and a failed read counts the
                    // same as a blank body.
                    resultBody.takeIf { response.isSuccessful && !it.isNullOrBlank() }?.let {
                        runCatching { Gson().fromJson(it, clazz) }.onSuccess { bean ->
                            cont.resume(bean)
                        }.onFailure { cont.resume(null) }
                    } ?: cont.resume(null)
                }
            })
        }
    }
}
