package app.meeting2

import kotlinx.serialization.json.JsonObject

/** The uniform wire shape. */
data class Envelope(val type: String, val data: JsonObject)
