package lib.page.core

import android.os.Handler
import android.os.Looper
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * A small form POST: FormRequest.post(url) starts it, addField adds a field, setPriority sets the
 * priority of the thread that sends it, build builds it and send sends it off the main thread. The
 * answer comes back on the main thread: JsonResponseListener.onResponse with the JSON of a 2xx
 * answer, otherwise JsonResponseListener.onError.
 *
 * The system property report.server (e.g. http://127.0.0.1:8080) replaces the URL's scheme, host
 * and port, keeping its path; unset, the URL is used as written.
 */
class FormRequest private constructor(private val url: String) {
    private val form = FormBody.Builder()
    private var priority = RequestPriority.MEDIUM
    private var request: Request? = null

    fun addField(name: String, value: String): FormRequest {
        form.add(name, value)
        return this
    }

    fun setPriority(priority: RequestPriority): FormRequest {
        this.priority = priority
        return this
    }

    fun build(): FormRequest {
        request = Request.Builder().url(target(url)).post(form.build()).build()
        return this
    }

    fun send(listener: JsonResponseListener) {
        val request = request ?: build().request!!
        val worker = Thread {
            val result: Any = try {
                client.newCall(request).execute().use { response ->
                    val body = response.body?.string() ?: ""
                    if (response.isSuccessful) JSONObject(body) else RequestError("HTTP ${response.code}: $body")
                }
            } catch (ex: Exception) {
                RequestError(ex.toString())
            }
            mainHandler.post {
                if (result is JSONObject) listener.onResponse(result) else listener.onError(result as RequestError)
            }
        }
        worker.priority = priority.threadPriority
        worker.start()
    }

    companion object {
        private val client by lazy { OkHttpClient() }
        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

        @JvmStatic
        fun post(url: String): FormRequest = FormRequest(url)

        private fun target(url: String): String {
            val server = System.getProperty("report.server")
            if (server.isNullOrEmpty()) return url
            val base = server.toHttpUrl()
            return url.toHttpUrl().newBuilder().scheme(base.scheme).host(base.host).port(base.port).build().toString()
        }
    }
}

/** Receives the answer of a FormRequest on the main thread. */
interface JsonResponseListener {
    fun onError(error: RequestError)
    fun onResponse(response: JSONObject)
}

/** A failed FormRequest; text is the error's text. */
class RequestError(val text: String)

/** Priority of a FormRequest, applied to the thread that sends it. */
enum class RequestPriority(val threadPriority: Int) {
    LOW(Thread.MIN_PRIORITY),
    MEDIUM(Thread.NORM_PRIORITY),
    HIGH(Thread.MAX_PRIORITY)
}
