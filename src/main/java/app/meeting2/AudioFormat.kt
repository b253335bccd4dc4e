/*
 * Describes the audio capture format as serializable data, where every field except codec has a
 * default.
 */
package app.meeting2

import kotlinx.serialization.Serializable

/**
 * By default, supportedCodecs lists Pcm16 and Opus but not Flac.
 */
@Serializable
data class AudioFormat(
    /** Negotiated codec. */
    val codec: String,
    val sampleRate: Int = 16000,
    val channels: Int = 1,
    val frameMs: Int = 20,
    /** Codecs the server supports. */
    val supportedCodecs: List<AudioCodec> = listOf(AudioCodec.Pcm16, AudioCodec.Opus)
)
