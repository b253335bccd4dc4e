/*
 * Wraps a scenario preset name in an inline class that serializes as its bare string, with three
 * presets.
 */
package app.meeting2

import kotlinx.serialization.Serializable

/** Translation scenario preset. */
@Serializable
@JvmInline
value class SceneKind(val value: String) {
    /**
     * String templates therefore print the bare preset name.
     */
    override fun toString(): String = value

    companion object {
        val Classroom = SceneKind("classroom")
        val Meeting = SceneKind("meeting")
        val Media = SceneKind("media")

        val all = listOf(Classroom, Meeting, Media)
    }
}
