package app.meeting.data

/**
 * One row of the `sessions` table: a live session or a meeting the server lists. groupId, title
 * and myRole are blank for a session that is not a meeting.
 */
data class ChatSession(
    val id: String,
    val startedAtMs: Long,
    val endedAtMs: Long?,
    val sceneFlag: String,
    val srcLangFlag: String,
    val tgtLangFlag: String,
    val asrModel: String?,
    val mtModel: String?,
    val stopReason: String?,
    val draftEnabled: Boolean,
    val maskEnabled: Boolean,
    val lineCount: Int,
    val totalLatencyMs: Int = 0,
    val p50LatencyMs: Int = 0,
    val p95LatencyMs: Int = 0,
    val chainTotalMs: String?,
    val groupId: String,
    val title: String,
    val myRole: String,
    val isRemote: Boolean = false,
)
