/*
 * Merges a list of meetings into the local session table, one meeting at a time in list order. For
 * each meeting it updates only groupId, title and myRole on the row matching sessionId. When no
 * row matches, it inserts a ChatSession marked isRemote with chainTotalMs set to null, and it
 * retries the update if the insert returns -1.
 */
package app.meeting.remote

import app.meeting.data.ChatSession
import app.meeting.sync.RemoteSyncRepository

class MeetingSyncJob(
    private val meetings: List<RemoteMeeting>,
    private val sourceRepository: RemoteSyncRepository,
) {
    suspend operator fun invoke() {
        // An empty list makes no database calls. If a sessionId appears twice, the later entry's
        // group, title and role overwrite the earlier ones through the update path.
        for (meeting in meetings) {
            // Update the existing row; insert if none, and update again if the insert was ignored.
            val updated = sourceRepository.database.sessionDao().updateRemoteMeetingInfo(
                meeting.groupId,
                meeting.title,
                meeting.myRole,
                meeting.sessionId,
            )
            // An existing row, whether local or remote, keeps its times, models, flags and line
            // count. Only the three meeting fields change.
            if (updated != 0) continue

            val inserted = sourceRepository.database.sessionDao().insertRemoteSession(
                ChatSession(
                    id = meeting.sessionId,
                    startedAtMs = meeting.startedAtMs,
                    endedAtMs = meeting.endedAtMs,
                    sceneFlag = meeting.scene,
                    srcLangFlag = meeting.sourceLang,
                    tgtLangFlag = meeting.targetLang,
                    asrModel = meeting.asrModel,
                    mtModel = meeting.mtModel,
                    stopReason = meeting.stopReason,
                    draftEnabled = meeting.draftEnabled,
                    maskEnabled = meeting.maskEnabled,
                    lineCount = meeting.lineCount,
                    chainTotalMs = null,
                    groupId = meeting.groupId,
                    title = meeting.title,
                    myRole = meeting.myRole,
                    isRemote = true,
                ),
            )

            if (inserted == -1L) {
                sourceRepository.database.sessionDao().updateRemoteMeetingInfo(
                    meeting.groupId,
                    meeting.title,
                    meeting.myRole,
                    meeting.sessionId,
                )
            }
        }
    }
}
