package app.api

import core.Clock
import core.Logger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import app.socket.SocketClientHub
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import app.meeting2.Hello
import java.util.concurrent.TimeUnit

/**
 * 直播 WebSocket 客户端。
 *
 * [hello] 建立连接并把 hello 作为首帧发出；只有 hello 成功入队后 [sendText] 才会放行，
 * 在那之前到达的帧一律丢弃。
 */
class WsClient(
    private val baseUrl: String,
    private val tokenProvider: suspend () -> String?,
    clock: Clock,
    scope: CoroutineScope,
    val logger: Logger = Logger.Default,
    /** 模型预设 id；非 null 时作为 `modelPresetId` 查询参数带上。 */
    private val modelPresetIdProvider: () -> Long? = { null },
    /** 组 id；非空白时作为 `groupId` 查询参数带上。 */
    private val groupIdProvider: () -> String?,
    /** 为 true 时带上查询参数 `listen=1`。 */
    private val listenOnlyProvider: () -> Boolean = { false },
) {
    /** 当前的底层 WebSocket；关闭后为 null。 */
    var socket: WebSocket? = null

    /** The listener of the last hello's socket; an older socket's late frames and close are not this session's. */
    @Volatile
    var latest: WebSocketListener? = null

    /**
     * hello 是否已成功入队。仅 [hello] 写；为 false 时 [sendText] 一律丢弃。
     */
    @Volatile
    var helloAccepted: Boolean = false
        private set

    var sendCount: Int = 0

    /** 出站事件缓冲。 */
    private val outbox = MutableSharedFlow<WsEvent>(
        replay = 0,
        extraBufferCapacity = 256,
        onBufferOverflow = BufferOverflow.SUSPEND,
    )

    /** 出站事件流（只读视图）。 */
    val outboundFlow: SharedFlow<WsEvent> = outbox.asSharedFlow()

    private val client: OkHttpClient = run {
        val base = BaseUrl.create(baseUrl)
        // A read timeout and ping interval of 0 disable both, so the client never closes an idle
        // live connection on its own.
        OkHttpClient.Builder()
            .dns(SocketClientHub(base))
            .addInterceptor(ConnectionListener(base))
            .connectTimeout(15_000, TimeUnit.MILLISECONDS)
            .readTimeout(0, TimeUnit.MILLISECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .pingInterval(0, TimeUnit.MILLISECONDS)
            .retryOnConnectionFailure(true)
            .build()
    }

    /**
     * 建立连接，并把 [q]（带上解析出的凭据）作为首帧发出。
     *
     * 凭据优先取 [tokenProvider]，为空白时退回 [q] 自带的 token；两者都空则不带凭据。
     */
    suspend fun hello(q: Hello) {
        // Reset first so frames offered during this new handshake are dropped until its own hello
        // is queued.
        helloAccepted = false
        // 把 http(s) 基址换成对应的 ws(s) 地址；没有协议的按 ws:// 处理。
        var url = baseUrl.trimEnd('/')
        if (url.startsWith("https://")) {
            url = "wss://" + url.removePrefix("https://")
        } else if (url.startsWith("http://")) {
            url = "ws://" + url.removePrefix("http://")
        } else if (!url.startsWith("wss://") && !url.startsWith("ws://")) {
            url = "ws://$url"
        }
        val modelPresetId = modelPresetIdProvider()
        val groupId = groupIdProvider()
        val params = buildList {
            if (modelPresetId != null) add("modelPresetId=$modelPresetId")
            // A blank groupId is left out, the same as a null one.
            if (groupId != null && !groupId.isBlank()) add("groupId=$groupId")
            if (listenOnlyProvider()) add("listen=1")
        }
        // For example, preset 7 with listen-only gives "?modelPresetId=7&listen=1"; with no
        // params, no "?" is added.
        val query = if (params.isEmpty()) "" else "?" + params.joinToString("&")
        val request = Request.Builder()
            .url("$url/v1/live/ws$query")
            .build()

        // A provider that throws or returns blank counts as no token, so the token inside q is
        // used instead.
        val fromProvider = runCatching { tokenProvider() }
            .onFailure { if (it is CancellationException) throw it }
            .getOrNull()?.takeIf { it.isNotBlank() }
        val fromCaller = q.token?.takeIf { it.isNotBlank() }
        val resolved = fromProvider ?: fromCaller
        // q is copied only when the resolved token differs from the one it already carries.
        val effective = if (resolved != null && resolved != q.token) q.copy(token = resolved) else q
        if (resolved != null) {
            val source = if (fromProvider != null) "取自 tokenProvider" else "取自调用方的 hello"
            // 只记长度和散列，不记凭据本身。
            val glance = if (resolved.isEmpty()) {
                "<无>"
            } else {
                "len=${resolved.length} sha=${resolved.hashCode().toUInt().toString(16)}"
            }
            logger.info("WsClient", "握手凭据已带上（$source：$glance）")
        } else {
            logger.warn("WsClient", "握手没有凭据（tokenProvider 返回空）：服务端会回 AUTH_REQUIRED", null)
        }

        // The session's before the socket connects: a refused connection may call back at once.
        val listener = SocketClientHub(this)
        latest = listener
        val ws = client.newWebSocket(request, listener)
        socket = ws
        // This uses sendRaw because helloAccepted is still false here, and sendText would drop the
        // hello; a thrown error counts as not queued.
        helloAccepted = runCatching { sendRaw(ProtocolCodec.encode(effective)) }
            .onFailure { logger.warn("WsClient", "hello 发送失败", it) }
            .getOrDefault(false)
        if (helloAccepted) {
            logger.info("WsClient", "hello 已入队（首帧）；在它之前到达的音频帧一律丢弃")
        } else {
            // 关闭这条连接，交给重连逻辑；在下一次 hello 成功前继续丢帧。
            logger.warn("WsClient", "hello 没有排进队列（sendText=false）⇒ 关闭这条连接等重连；音频帧继续丢弃", null)
            runCatching { ws.close(1000, "hello 未入队") }
            // Cleared so later sends return false until the next hello succeeds.
            socket = null
        }
    }

    /** 以 [reason] 正常关闭当前连接；关闭时的异常被忽略。 */
    fun close(reason: String = "client_close") {
        runCatching { socket?.close(1000, reason) }
        socket = null
        // What the closed link still says is no session's any more.
        latest = null
    }

    /** 把事件放进出站缓冲；缓冲已满时丢弃并记警告。 */
    fun offerEvent(event: WsEvent) {
        // tryEmit fails only when subscribers lag and all 256 buffer slots are full; with no
        // subscribers the event is discarded and no warning is logged.
        if (!outbox.tryEmit(event)) {
            logger.warn("WsClient", "事件缓冲已满，丢弃一条 ${event::class.simpleName}", null)
        }
    }

    /** 发送 text 帧。 */
    fun sendText(text: String): Boolean =
        if (!helloAccepted) false // 握手未被接受——丢弃，不抢跑第一帧

        else sendRaw(text)

    /** Send a raw text frame without checking [helloAccepted]. */
    fun sendRaw(text: String): Boolean {
        // With no socket, the frame is reported as not sent.
        val ok = socket?.send(text) ?: false
        if (ok) text.toByteArray(Charsets.UTF_8)
        return ok
    }

    companion object
}
