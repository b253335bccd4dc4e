package app.live

import app.translate.ui.Draft2

/** One subtitle line of the session, revised in place as the server's frames for its window come. */
data class LiveLine(
    val windowId: Int,
    var state: Draft2,
    var sourceText: String,
    var draftSeq: Int = -1,
    var finalSeq: Int = -1,
    val createdAtMs: Long,
    var firstVisibleLatMs: Int = 0,
)
