package app.meeting2

import kotlinx.serialization.json.G

/** The uniform wire shape. */
data class Envelope(val type: String, val data: G)
