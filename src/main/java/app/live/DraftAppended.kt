package app.live

/** New text at the end of a window's draft. */
data class DraftAppended(val windowId: Int, val text: String)
