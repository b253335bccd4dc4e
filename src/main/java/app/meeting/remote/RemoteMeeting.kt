/*
 * Immutable snapshot of a meeting's identity, timing, languages, models and flags. MeetingSyncJob
 * copies these into a new ChatSession when no local row exists.
 */
package app.meeting.remote

data class RemoteMeeting(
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
    val stopReason: String?,
)
