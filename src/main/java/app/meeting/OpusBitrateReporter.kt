/*
 * Runs a loop that, every five seconds, reapplies the target bitrate to the Opus encoder and sends
 * one AudioStats report to the LiveController. It reads shared capture state under the capture's
 * three locks. It also resets the byte counter and window start after each measured window. The
 * loop has no exit condition and stops when its coroutine is cancelled, which delay checks.
 */
package app.meeting

import app.audio.AudioCapture
import app.live.LiveController
import app.meeting2.AudioStats
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

class OpusBitrateReporter(
    private val container: AppContainer,
    private val session: AudioCapture,
    private val sender: LiveController,
    private val startTime: Ref.LongRef,
) {
    @Suppress("LongMethod", "CognitiveComplexMethod")
    suspend fun execute() {
        while (true) {
            delay(5000L)
            val periodicNow = container.clock.now()
            // 把当前目标码率补发给 Opus 编码器，失败只记日志。
            try {
                synchronized(session.stateLock) {
                    session.bitrateController.targetBitrate(periodicNow)?.let {
                        session.opusEncoder?.bitrate = it
                    }
                }
            } catch (t: Throwable) {
                container.logger.warn("AppContainer", "补发 Opus 码率失败", t)
            }
            // Codec 1 skips the report, but the bitrate reapply above has already run for this
            // tick.
            val codec = session.activeCodec
            if (codec == 1) continue  // 模式 1 不上报编码统计
            val codecName =
                when (codec) {
                    2 -> "opus"
                    3 -> "flac"
                    else -> "pcm16"
                }
            // For Opus the configured encoder bitrate is reported; otherwise the rate is measured
            // as bytes × 8000 / elapsed ms, so 10 000 bytes over 5 000 ms gives 16 000 bits per
            // second.
            val bitrateBps =
                if (codec == 2) {
                    synchronized(session.stateLock) {
                        session.opusEncoder?.bitrate ?: session.bitrateController.defaultBitrate
                    }
                } else {
                    synchronized(session.byteCountLock) {
                        when {
                            // A negative firstFrameTimeMs or a non-positive elapsed time reports
                            // 0, which also avoids dividing by zero.
                            session.firstFrameTimeMs >= 0 && periodicNow > session.firstFrameTimeMs -> {
                                val elapsed = periodicNow - session.firstFrameTimeMs
                                val bps = (session.encodedByteCount * 8000 / elapsed).toInt()
                                session.encodedByteCount = 0L
                                session.firstFrameTimeMs = periodicNow
                                bps
                            }
                            else -> 0
                        }
                    }
                }
            val encodeLatencyP95 =
                synchronized(session.latencyLock) {
                    if (session.encodeLatencyMs.isEmpty()) {
                        0
                    } else {
                        val sorted = session.encodeLatencyMs.sorted()
                        val p = 0.95
                        // The index is size × 0.95 truncated, so 20 samples give index 19 and 10
                        // give 9; coerceIn keeps it inside the list.
                        val idx = (sorted.size * p)
                            .toInt()
                            .coerceIn(0, sorted.size - 1)
                        Math.round(sorted[idx]).toInt()
                    }
                }
            val failureCount = session.encodeFailureCount
            val playedMs = startTime.element
            sender.dispatch(
                AudioStats(
                    bitrateKbps = bitrateBps,
                    encodeLatencyMs = encodeLatencyP95,
                    encodeFailureCount = failureCount.toInt(),
                    playedMs = playedMs,
                    codec = codecName,
                ),
            )
        }
    }
}
