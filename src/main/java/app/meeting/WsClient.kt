/*
 * Wraps an app.api.WsClient. A coroutine started at construction forwards every outbound message
 * into a shared flow exposed as events. That flow keeps no replay and buffers 256 items, after
 * which the forwarder suspends. Text messages are encoded with ProtocolCodec, and audio frames go
 * directly to the socket.
 */
package app.meeting

import app.api.ProtocolCodec
import app.common.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import okio.ByteString.Companion.toByteString

class WsClient(
    val ws: app.api.WsClient,
    scope: CoroutineScope,
    private val logger: Logger
) {
    private val incoming = MutableSharedFlow<Any>(
        replay = 0,
        extraBufferCapacity = 256,
        onBufferOverflow = BufferOverflow.SUSPEND
    )
    val events: SharedFlow<Any> = incoming.asSharedFlow()

    init {
        scope.launch {
            ws.outboundFlow.collect { message ->
                incoming.emit(message)
            }
        }
    }

    /**
     * 编码后经 WebSocket 发送文本消息。
     */
    fun send(msg: Any) {
        ws.sendText(ProtocolCodec.encode(msg))
    }

    /**
     * 发送二进制音频帧；hello 入队前到达的帧会被丢弃。
     */
    fun onBinaryMessage(pcmBytes: ByteArray) {
        if (!ws.helloAccepted) {
            // Only the first dropped frame is logged, and the counter keeps rising for frames
            // after it.
            if (++ws.sendCount == 1)
                ws.logger.w("WsClient", "hello 还没入队，先到的音频帧被丢弃（协议要求首帧必须是 hello）", null)
            return
        }
        // With no socket, the frame is dropped without any log.
        val webSocket = ws.socket ?: return
        webSocket.send(pcmBytes.toByteString())
    }

    companion object
}
