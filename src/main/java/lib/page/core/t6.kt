package lib.page.core

import android.os.Handler
import android.os.Looper
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * A small form POST: t6.b(url) starts it, s adds a field, u sets the priority of the thread that
 * sends it, t builds it and o sends it off the main thread. The answer comes back on the main
 * thread: ru1.b with the JSON of a 2xx answer, otherwise ru1.a.
 *
 * The system property report.server (e.g. http://127.0.0.1:8080) replaces the URL's scheme, host
 * and port, keeping its path; unset, the URL is used as written.
 */
class t6 private constructor(private val url: String) {
    private val form = FormBody.Builder()
    private var priority = wk3.MEDIUM
    private var request: Request? = null

    fun s(name: String, value: String): t6 {
        form.add(name, value)
        return this
    }

    fun u(priority: wk3): t6 {
        this.priority = priority
        return this
    }

    fun t(): t6 {
        request = Request.Builder().url(target(url)).post(form.build()).build()
        return this
    }

    fun o(callback: ru1) {
        val request = request ?: t().request!!
        val worker = Thread {
            val result: Any = try {
                client.newCall(request).execute().use { response ->
                    val body = response.body?.string() ?: ""
                    if (response.isSuccessful) JSONObject(body) else e("HTTP ${response.code}: $body")
                }
            } catch (ex: Exception) {
                e(ex.toString())
            }
            mainHandler.post {
                if (result is JSONObject) callback.b(result) else callback.a(result as e)
            }
        }
        worker.priority = priority.threadPriority
        worker.start()
    }

    companion object {
        private val client by lazy { OkHttpClient() }
        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

        @JvmStatic
        fun b(url: String): t6 = t6(url)

        private fun target(url: String): String {
            val server = System.getProperty("report.server")
            if (server.isNullOrEmpty()) return url
            val base = server.toHttpUrl()
            return url.toHttpUrl().newBuilder().scheme(base.scheme).host(base.host).port(base.port).build().toString()
        }
    }
}

/** Receives the answer of a t6 request on the main thread. */
interface ru1 {
    fun a(error: e)
    fun b(response: JSONObject)
}

/** A failed t6 request; b() is the error's text. */
class e(private val text: String) {
    fun b(): String = text
}

/** Priority of a t6 request, applied to the thread that sends it. */
enum class wk3(val threadPriority: Int) {
    LOW(Thread.MIN_PRIORITY),
    MEDIUM(Thread.NORM_PRIORITY),
    HIGH(Thread.MAX_PRIORITY)
}
