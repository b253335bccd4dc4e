/*
 * Wraps a capture-source name in an inline class that serializes as its bare string, with three
 * predefined sources.
 */
package app.meeting2

import kotlinx.serialization.Serializable

/** Capture source. */
@Serializable
@JvmInline
value class AudioSource(val value: String) {
    override fun toString(): String = value

    companion object {
        val Mic = AudioSource("mic")
        val System = AudioSource("system")
        val Mix = AudioSource("mix")

        /**
         * Any other string still builds a valid instance.
         */
        val all = listOf(Mic, System, Mix)
    }
}
