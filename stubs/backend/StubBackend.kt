package stubs.backend

import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.mockwebserver.Dispatcher
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

/**
 * Stand-in for the app's servers (the translate API and the legal documents host), for runs and
 * tests on this machine. It is not the real service: it keeps its state in memory and answers the
 * app's calls from it. The app reaches it through the translate.server setting (see
 * app.meeting.ServerSetting). Each area's endpoints are in the files beside this one.
 */
class StubBackend : Dispatcher(), TestRule {
    private val server = MockWebServer()
    private val routes = mutableListOf<Route>()

    /** Shared state of the areas, by name. */
    val state = ConcurrentHashMap<String, Any>()

    class Call(val request: RecordedRequest, val params: List<String>) {
        val body: String by lazy { request.body.readUtf8() }
        fun header(name: String): String? = request.getHeader(name)
        fun query(name: String): String? = request.requestUrl?.queryParameter(name)
    }

    private class Route(val method: String, val path: Regex, val handle: (Call) -> MockResponse)

    init {
        legal()
        live()
        auth()
        shop()
        update()
        feedback()
        meetings()
        history()
        glossary()
    }

    /** A handler for [method] on paths matching [path]; its groups come as [Call.params]. */
    fun route(method: String, path: String, handle: (Call) -> MockResponse) {
        routes += Route(method, Regex(path), handle)
    }

    /** Starts on a free local port and returns the address for translate.server. */
    fun start(): String {
        server.dispatcher = this
        server.start()
        return server.url("/").toString().trimEnd('/')
    }

    fun stop() = server.shutdown()

    /** As a test class's @ClassRule: started before its tests, the app pointed at it, stopped after. */
    override fun apply(base: Statement, description: Description) = object : Statement() {
        override fun evaluate() {
            System.setProperty("translate.server", start())
            try {
                base.evaluate()
            } finally {
                stop()
            }
        }
    }

    override fun dispatch(request: RecordedRequest): MockResponse {
        val path = request.requestUrl?.encodedPath ?: return json(400, error("BAD_REQUEST", "no path"))
        for (r in routes) {
            if (r.method != request.method) continue
            val m = r.path.matchEntire(path) ?: continue
            return runCatching { r.handle(Call(request, m.groupValues.drop(1))) }
                .getOrElse { json(500, error("INTERNAL", it.toString())) }
        }
        return json(404, error("NOT_FOUND", "${request.method} $path"))
    }

    companion object {
        fun json(code: Int, body: JsonElement): MockResponse =
            MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(body.toString())

        fun text(code: Int, type: String, body: String): MockResponse =
            MockResponse().setResponseCode(code).setHeader("Content-Type", type).setBody(body)

        fun error(code: String, message: String): JsonObject = buildJsonObject {
            put("code", code)
            put("message", message)
        }

        fun str(o: JsonObject?, key: String): String? = (o?.get(key) as? JsonPrimitive)?.takeIf { it.isString }?.content
    }
}
