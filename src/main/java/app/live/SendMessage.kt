/*
 * Wraps one payload send as a suspendable command; a thrown error is logged as a warning, not
 * rethrown.
 */
package app.live

// 发送非音频帧消息
internal class SendMessage(
    private val controller: LiveController,
    private val payload: Any,
) {

    suspend operator fun invoke() {
        runCatching {
            controller.dispatcher.send(payload)
        }.onFailure { e ->
            controller.logger.w("LiveController", "发送 ${payload::class.simpleName} 失败", e)
        }
    }
}
