package app.codec

import app.meeting2.AudioPolicy
import com.privitro.translate.protocol.AudioCodecSwitchAck

/**
 * The uplink encoder's state: the active codec (1 pcm16, 2 opus, 3 flac), the frame length, the
 * standby encoders ready for a switch, and the failure count that makes it fall back.
 */
class CodecState {
    var state: Int = 1
    var frameMs: Int = 20
    var totalSamples: Long = 0L

    /** Frames sent since capture started. */
    var sentFrames: Long = 0L

    /** Codecs whose encoder is built and may be switched to. */
    val pendingSwitches: MutableSet<Int> = LinkedHashSet()

    /** When the current rate window started; -1 while none runs (survival mode). */
    var windowStartMs: Long = -1L

    var consecutiveFailures: Int = 0

    /** FLAC failed on this link and is not used again. */
    var flacDisabled: Boolean = false

    var survivalMode: Boolean = false

    /** The server's last codec switch request this state took, which a fallback corrects. */
    var lastSwitchSeq: Long? = null

    fun updateFrameMs(ms: Int) {
        frameMs = ms
    }

    /** 16 kHz mono 16-bit: 32 bytes a millisecond. */
    fun frameBytes(): Int = frameMs * 32

    fun resumeWindow() {
        windowStartMs = 0L
    }

    /** What the server's policy asks of the encoder: another frame length, or nothing. */
    fun evaluate(policy: AudioPolicy): PolicyOutcome {
        val ms = policy.frameMs
        return PolicyOutcome(if ((ms == 20 || ms == 40) && ms != frameMs && state != 3) ms else null)
    }

    /**
     * Counts a failed encode; the third in a row falls back, FLAC to Opus (if [prepare] can build
     * it) or pcm16, Opus to pcm16. Null while below the threshold or already on pcm16.
     */
    fun onEncodeFailure(prepare: (Int) -> Boolean): Fallback? {
        consecutiveFailures++
        if (consecutiveFailures < FAILURE_THRESHOLD || state == 1) return null
        val from = state
        val to = if (from == 3 && prepare(2)) 2 else 1
        if (from == 3) {
            flacDisabled = true
            pendingSwitches.remove(3)
        }
        state = to
        consecutiveFailures = 0
        val ack = lastSwitchSeq?.let { AudioCodecSwitchAck(it, false, "encoder_failed") }
        return Fallback(from, to, from == 3, ack)
    }

    /** A fallback from one codec to another; [ack] corrects an earlier accepted switch. */
    data class Fallback(val from: Int, val to: Int, val flacDisabled: Boolean, val ack: AudioCodecSwitchAck?)

    companion object {
        const val FAILURE_THRESHOLD = 3
    }
}
