/*
 * Wraps a codec name in an inline class that serializes as its bare string, with three predefined
 * names.
 */
package app.meeting2

import kotlinx.serialization.Serializable

/** Audio codec name. */
@Serializable
@JvmInline
value class AudioCodec(val value: String) {
    override fun toString(): String = value

    companion object {
        val Pcm16 = AudioCodec("pcm16")
        val Opus = AudioCodec("opus")
        val Flac = AudioCodec("flac")

        /**
         * Any other string still builds a valid instance.
         */
        val all = listOf(Pcm16, Opus, Flac)
    }
}
