package app.live

/** Text already shown in a window's draft changed. */
data class DraftRewritten(val windowId: Int)
