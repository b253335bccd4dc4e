package app.live

/** A window's draft was replaced by its final. */
data class DraftFinalized(val windowId: Int)
