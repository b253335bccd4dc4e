/*
 * A single-use job that writes a session's end-of-meeting summary into the session table through
 * the repository's database. Invoking it first updates the summary columns of the row whose id is
 * sessionId. Only if no row matched does it insert a full ChatSession built from every constructor
 * value, and it repeats the update when the insert returns -1. Start time, scene, languages and
 * the draft and mask flags reach the table only through that insert, because the update does not
 * take them.
 */
package app.meeting.remote

import app.meeting.data.ChatSession
import app.meeting.sync.RemoteSyncRepository

class MeetingSaveJob(
    private val repository: RemoteSyncRepository,
    private val sessionId: String,
    private val endedAtMs: Long?,
    private val asrModel: String?,
    private val mtModel: String?,
    private val stopReason: String?,
    private val lineCount: Int,
    private val totalLatencyMs: Int,
    private val p50LatencyMs: Int,
    private val p95LatencyMs: Int,
    private val chainTotalMs: String?,
    private val groupId: String,
    private val title: String,
    private val myRole: String,
    private val startedAtMs: Long,
    private val scene: String,
    private val sourceLang: String,
    private val targetLang: String,
    private val draftEnabled: Boolean,
    private val maskEnabled: Boolean,
) {
    /**
     * updateSessionSummary takes its values by position with sessionId last, so both calls must
     * keep this order in step with the DAO. Neither call's outcome is returned to the caller.
     */
    suspend operator fun invoke() {
        // Update the existing row; insert if none, and update again if the insert was ignored.
        val updated = repository.database.sessionDao().updateSessionSummary(
            endedAtMs,
            asrModel,
            mtModel,
            stopReason,
            lineCount,
            totalLatencyMs,
            p50LatencyMs,
            p95LatencyMs,
            chainTotalMs,
            groupId,
            title,
            myRole,
            sessionId,
        )
        // A non-zero count means the row already existed. The insert is then skipped, so
        // insert-only values such as startedAtMs, scene and the languages keep whatever was stored
        // before.
        if (updated != 0) return

        val inserted = repository.database.sessionDao().insertSession(
            ChatSession(
                id = sessionId,
                startedAtMs = startedAtMs,
                endedAtMs = endedAtMs,
                sceneFlag = scene,
                srcLangFlag = sourceLang,
                tgtLangFlag = targetLang,
                asrModel = asrModel,
                mtModel = mtModel,
                stopReason = stopReason,
                draftEnabled = draftEnabled,
                maskEnabled = maskEnabled,
                lineCount = lineCount,
                totalLatencyMs = totalLatencyMs,
                p50LatencyMs = p50LatencyMs,
                p95LatencyMs = p95LatencyMs,
                chainTotalMs = chainTotalMs,
                groupId = groupId,
                title = title,
                myRole = myRole,
            ),
        )
        if (inserted == -1L) {
            repository.database.sessionDao().updateSessionSummary(
                endedAtMs,
                asrModel,
                mtModel,
                stopReason,
                lineCount,
                totalLatencyMs,
                p50LatencyMs,
                p95LatencyMs,
                chainTotalMs,
                groupId,
                title,
                myRole,
                sessionId,
            )
        }
    }
}
