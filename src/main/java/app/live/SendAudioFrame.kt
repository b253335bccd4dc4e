package app.live

// 发送音频帧，随后累加时长并清空字幕
internal class SendAudioFrame(
    private val controller: LiveController,
    private val timestamp: Long,
    private val frame: ByteArray,
) {

    suspend operator fun invoke() {

        // 发送音频帧
        runCatching {
            // A failed send is only logged, so timing and clearing still run.
            controller.dispatcher.onBinaryMessage(frame)
        }.onFailure { e ->
            controller.logger.w("LiveController", "音频帧发送失败", e)
        }

        val state = controller.state
        // 无论发送是否成功，都累加时长并清空当前字幕
        state.elapsedMs += timestamp

        state.setLines(emptyList())
        // Listeners also receive the emptied subtitle list.
        controller.publish(emptyList())
    }
}
