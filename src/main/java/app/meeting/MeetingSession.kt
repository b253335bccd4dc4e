package app.meeting

/**
 * Plain data holder; endedAtMs, asrModel, mtModel and stopReason may be null.
 */
data class MeetingSession(
    val sessionId: String,
    val groupId: String,
    val title: String,
    val myRole: String,
    val startedAtMs: Long,
    val endedAtMs: Long?,
    val lineCount: Int,
    val sourceLang: String,
    val targetLang: String,
    val scene: String,
    val draftEnabled: Boolean,
    val maskEnabled: Boolean,
    val asrModel: String?,
    val mtModel: String?,
    val stopReason: String?
)

/** A meeting session as GroupApi parses it from the server's list. */
typealias GroupSession = MeetingSession
