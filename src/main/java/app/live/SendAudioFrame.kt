/*
 * A one-shot command: invoking it pushes the frame bytes through the controller's dispatcher, then
 * updates shared controller state.
 */
package app.live

// 发送音频帧，随后累加时长并清空上一条消息留下的事件
internal class SendAudioFrame(
    private val controller: LiveController,
    private val timestamp: Long,
    private val frame: ByteArray,
) {

    suspend operator fun invoke() {

        // 发送音频帧
        runCatching {
            controller.dispatcher.onBinaryMessage(frame)
        }.onFailure { e ->
            controller.logger.w("LiveController", "音频帧发送失败", e)
        }

        // timestamp is added as a duration, so elapsedMs 1000 with timestamp 20 becomes 1020.
        val state = controller.store
        // 无论发送是否成功，都累加时长并清空上一条消息留下的事件
        state.elapsedMs += timestamp

        controller.lines.value = emptyList()
        // Listeners also receive the new elapsed time.
        controller.publish(emptyList())
    }
}
