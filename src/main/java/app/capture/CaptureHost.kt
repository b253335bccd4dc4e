package app.capture

import app.audio.AudioCapture
import app.meeting2.AudioNegotiation
import app.meeting2.AudioPolicy
import com.privitro.translate.audio.flac.NativeFlacEncoder
import com.privitro.translate.audio.opus.NativeOpusEncoder
import com.privitro.translate.protocol.AudioCodecSwitchAck
import com.privitro.translate.protocol.AudioCodecSwitchRequest

/**
 * The capture side of the live session: [audio] reads, encodes and sends what LivePresenter's
 * AudioRecord captures; here it is stopped and its encoder set as the server asks.
 */
class CaptureHost(val audio: AudioCapture) {

    /** "Save locally": LivePresenter starts the recording through it once capture runs; set by the container. */
    lateinit var recording: app.recording.RecordingManager

    /** Stops reading and releases the AudioRecord. */
    fun stopCapture() {
        audio.isCapturing = false
        audio.readJob?.cancel()
        audio.readJob = null
        audio.record?.let {
            runCatching { it.stop() }
            it.release()
        }
        audio.record = null
    }

    /** session.ready's audio: the encoder for the codec the server took, pcm16 when none. */
    fun setAudioFormat(negotiation: AudioNegotiation?) {
        when (negotiation?.codec) {
            "flac" -> {
                val encoder = runCatching { NativeFlacEncoder() }
                    .onFailure { audio.logger.w("CaptureHost", "FLAC 编码器创建失败 ⇒ pcm16", it) }
                    .getOrNull()
                if (encoder != null) audio.installFlacEncoder(encoder, true) else audio.downgradeToPcm16()
            }
            "opus" -> {
                val encoder = runCatching { NativeOpusEncoder(negotiation.frameMs, negotiation.targetBps, negotiation.complexity) }
                    .onFailure { audio.logger.w("CaptureHost", "Opus 编码器创建失败 ⇒ pcm16", it) }
                    .getOrNull()
                if (encoder == null || !audio.activateOpusEncoder(encoder)) audio.downgradeToPcm16()
            }
            else -> audio.downgradeToPcm16()
        }
    }

    /** audio.codecSwitchRequest: switches if the target's encoder can be had; the ack says so. */
    fun switchCodec(request: AudioCodecSwitchRequest): AudioCodecSwitchAck {
        val target = when (request.to) {
            "pcm16" -> 1
            "opus" -> 2
            "flac" -> 3
            else -> return AudioCodecSwitchAck(request.switchSeq, false, "unknown_codec")
        }
        if (target == 3 && audio.codecState.flacDisabled) return AudioCodecSwitchAck(request.switchSeq, false, "no_encoder")
        if (target != 1 && !audio.prepareEncoder(target)) return AudioCodecSwitchAck(request.switchSeq, false, "no_encoder")
        val applied = synchronized(audio.stateLock) {
            audio.codecState.state = target
            audio.codecState.lastSwitchSeq = request.switchSeq
            if (target == 3) audio.codecState.frameMs = 20
            audio.activeCodec = target
            audio.codecState.totalSamples
        }
        return AudioCodecSwitchAck(request.switchSeq, true, null, applied)
    }

    /** audio.policy: bitrate and survival mode, and the frame length it asks for. */
    fun applyPolicy(policy: AudioPolicy, nowMs: Long) {
        val result = audio.applyPolicy(policy, nowMs)
        result.outcome.frameMs?.let { audio.switchFrameMs(it) }
    }
}
