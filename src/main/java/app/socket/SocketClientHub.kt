/*
 * Wraps one object chosen by the constructor. Each interface method casts that object to the type
 * it needs, so a method works only on an instance built with the matching constructor; otherwise
 * the cast throws ClassCastException. The WebSocket callbacks expect a WsClient: they log, clear
 * the client's socket when it is the one reporting, and build a Disconnected, Open or parsed-frame
 * event. They hand that event over only while this listener is still the client's latest.
 */
package app.socket

import android.media.AudioAttributes
import android.view.KeyEvent
import java.net.InetAddress
import app.api.BaseUrl
import app.api.Disconnected
import app.api.Malformed
import app.api.Message
import app.api.UnknownType
import app.api.WsClient
import app.api.WsEvent
import app.meeting2.FrameCodec
import app.meeting2.KnownError
import app.meeting2.MalformedError
import app.meeting2.UnknownError
import kotlinx.serialization.json.Json
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import z.G0_2
import z.s0_2

/**
 * 按构造方式包装不同对象的适配器：DNS 解析、按键映射、轮廓、超类查找和 WebSocket 回调都转给 [obj]。
 */
class SocketClientHub : WebSocketListener, U5.l_2, s0_2, f0.S_2, z5.a_2 {
    /**
     * Exposed to Java as a plain field. Its runtime type depends on the constructor used, and that
     * type decides which methods can run.
     */
    @JvmField
    val obj: Any

    constructor(obj: Any) {
        this.obj = obj
    }

    /**
     * Builds AudioAttributes and stores them; the attributes argument is never read. One extra
     * builder call runs when sdkInt is at least 29, and another when it is at least 32.
     */
    constructor(attributes: x1.f_2) {
        val builder = AudioAttributes.Builder().setContentType(0).setFlags(0).setUsage(1)
        val sdkInt = A1.H.a_3
        if (sdkInt >= 29) {
            x1.c_2.a(builder, 1)
        }
        if (sdkInt >= 32) {
            x1.d_2.a(builder, 0)
        }
        obj = builder.build()
    }

    /**
     * Kind 7 stores a HashSet; every other kind stores a D.J_2, which addIfEnabled requires.
     */
    constructor(kind: Int) {
        obj = when (kind) {
            7 -> HashSet<Any?>()
            else -> D.J_2()
        }
    }

    override fun a(hostname: String): List<InetAddress> {
        val resolver = obj as BaseUrl
        return resolver.httpUrl.lookup(hostname)
    }

    /**
     * For each entry in supertypes whose resolved value is an A4.e_2, adds whatever obj's f maps
     * it to, or the value itself when f returns null. Other entries are skipped.
     */
    override fun b(current: Any): Iterable<*> {
        val supertypes: Collection<q5.v_2> = (current as A4.e_2).x().d()
        val result = ArrayList<A4.e_2>()
        for (type in supertypes) {
            val descriptor = type.h0().c()?.a()
            var classDescriptor = descriptor as? A4.e_2
            if (classDescriptor != null) {
                classDescriptor = (obj as z4.n_2).f(classDescriptor) ?: classDescriptor
            }
            if (classDescriptor != null) {
                result.add(classDescriptor)
            }
        }
        return result
    }

    /**
     * Adds index to the stored set only when enabled is true; a false call does nothing.
     */
    fun addIfEnabled(index: Int, enabled: Boolean) {
        val set = obj as D.J_2
        if (enabled) {
            set.a(index)
        }
    }

    /**
     * Shift plus Ctrl is checked before Ctrl alone, then Shift, then Alt. So Ctrl+Shift with the
     * key matching G0_2.i gives 35, while Ctrl with that key and no Shift gives 4. A result of 0
     * means nothing matched, and the event goes to obj's own d instead.
     */
    override fun d(event: KeyEvent): Int {
        var command = 0
        if (event.isShiftPressed && event.isCtrlPressed) {
            val key = U5.o_2.b(event.keyCode)
            if (o0.a_2.a(key, G0_2.i)) {
                command = 35
            } else if (o0.a_2.a(key, G0_2.j)) {
                command = 36
            } else if (o0.a_2.a(key, G0_2.k)) {
                command = 38
            } else if (o0.a_2.a(key, G0_2.l)) {
                command = 37
            }
        } else if (event.isCtrlPressed) {
            val key = U5.o_2.b(event.keyCode)
            if (o0.a_2.a(key, G0_2.i)) {
                command = 4
            } else if (o0.a_2.a(key, G0_2.j)) {
                command = 3
            } else if (o0.a_2.a(key, G0_2.k)) {
                command = 6
            } else if (o0.a_2.a(key, G0_2.l)) {
                command = 5
            } else if (o0.a_2.a(key, G0_2.c)) {
                command = 20
            } else if (o0.a_2.a(key, G0_2.t)) {
                command = 23
            } else if (o0.a_2.a(key, G0_2.s)) {
                command = 22
            } else if (o0.a_2.a(key, G0_2.h)) {
                command = 43
            }
        } else if (event.isShiftPressed) {
            val key = U5.o_2.b(event.keyCode)
            if (o0.a_2.a(key, G0_2.o)) {
                command = 41
            } else if (o0.a_2.a(key, G0_2.p)) {
                command = 42
            }
        } else if (event.isAltPressed) {
            val key = U5.o_2.b(event.keyCode)
            if (o0.a_2.a(key, G0_2.s)) {
                command = 24
            } else if (o0.a_2.a(key, G0_2.t)) {
                command = 25
            }
        }
        return if (command == 0) (obj as s0_2).d(event) else command
    }

    /**
     * size, layoutDirection and density are ignored; the result depends only on the wrapped
     * object.
     */
    override fun e(size: Long, layoutDirection: R0.k_2, density: R0.b_2): f0.J_2 {
        return f0.G(obj as f0.K_2)
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        val wsClient = obj as WsClient
        wsClient.logger.info("WsClient", "WS 已关闭：code=$code reason=$reason")
        // Only the socket that is closing is cleared, so a newer socket already stored on the
        // client stays in place.
        if (wsClient.socket === webSocket) {
            wsClient.socket = null
        }
        // The reason appears only when it is not blank. For example, code 1006 with an empty
        // reason gives text without a reason and retry true.
        val text = if (!reason.isBlank()) "连接已关闭（$code $reason）" else "连接已关闭（$code）"
        // 1000/1001 是正常关闭，其余关闭码允许重连
        val retry = code != 1000 && code != 1001
        // Events from a listener the client has since replaced are logged but not delivered.
        if (wsClient.latest === this) wsClient.offerEvent(Disconnected(text, retry))
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        (obj as WsClient).logger.info("WsClient", "WS 正在关闭：code=$code reason=$reason")
        // The close is answered, so onClosed follows at once.
        webSocket.close(1000, null)
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        val wsClient = obj as WsClient
        wsClient.logger.w("WsClient", "WS 失败：" + t.message + "（HTTP " + response?.code + "）", t)
        if (wsClient.socket === webSocket) {
            wsClient.socket = null
        }
        val message = t.message ?: t::class.simpleName
        // With no response, the text says so instead of giving a status. For example, HTTP 401
        // gives retry false, while no response or HTTP 503 gives retry true.
        val text = "连接失败：" + message + "（HTTP " + (if (response != null) response.code else "无响应") + "）"
        // 没有响应或服务端 5xx 时允许重连
        val retry = response == null || response.code >= 500
        if (wsClient.latest === this) wsClient.offerEvent(Disconnected(text, retry))
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        val wsClient = obj as WsClient
        val logger = wsClient.logger
        val code = response.code
        logger.info("WsClient", "WS 已连接：$code")
        // The handshake's status code is forwarded in the Open event, and only by the current
        // listener.
        if (wsClient.latest === this) wsClient.offerEvent(WsEvent.Open(code))
    }

    /** 一条文本帧：解析后作为事件交给 [WsClient]；解析不了的按 Malformed 交出。 */
    override fun onMessage(webSocket: WebSocket, text: String) {
        val wsClient = obj as WsClient
        val event: WsEvent = try {
            when (val frame = FrameCodec.parseFrame(Json.parseToJsonElement(text))) {
                is KnownError -> Message(frame.message)
                is UnknownError -> UnknownType(frame.type)
                is MalformedError -> Malformed(frame.reason)
            }
        } catch (e: Exception) {
            // Any exception from JSON or frame parsing becomes Malformed, with the text falling
            // back to the exception's class name.
            Malformed(e.message ?: e::class.simpleName ?: "")
        }
        if (wsClient.latest === this) wsClient.offerEvent(event)
    }
}
