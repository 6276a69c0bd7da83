// Stand-in for the report server that ErrorReportDialog posts error reports to: the real server
// cannot be had here. Point the app at it with the system property report.server
// (e.g. -Dreport.server=http://127.0.0.1:PORT).
package lib.page.core.stub

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Accepts the form POST at [PATH], keeps each report's fields (URL-decoded) in [reports], prints
 * them to stdout and answers {"result":"ok"}.
 */
class ReportServer {
    private var server: HttpServer? = null
    private val received = CopyOnWriteArrayList<Map<String, String>>()

    /** Every report received so far, in arrival order: field name to value. */
    val reports: List<Map<String, String>>
        get() = received

    /** Starts listening on 127.0.0.1 (port 0 picks a free one) and returns the bound port. */
    fun start(port: Int = 0): Int {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        http.createContext(PATH) { exchange ->
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val fields = LinkedHashMap<String, String>()
            for (pair in body.split("&")) {
                if (pair.isEmpty()) continue
                val parts = pair.split("=", limit = 2)
                fields[URLDecoder.decode(parts[0], "UTF-8")] =
                    URLDecoder.decode(parts.getOrElse(1) { "" }, "UTF-8")
            }
            received.add(fields)
            println("report: $fields")
            val answer = "{\"result\":\"ok\"}".toByteArray(Charsets.UTF_8)
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        http.start()
        server = http
        return http.address.port
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    companion object {
        const val PATH = "/wordbit/insert_anwer_wrong.php"

        /** Runs the stand-in by hand; the first argument is the port (default: a free one). */
        @JvmStatic
        fun main(args: Array<String>) {
            val port = ReportServer().start(args.firstOrNull()?.toInt() ?: 0)
            println("report server stand-in: http://127.0.0.1:$port$PATH")
        }
    }
}
