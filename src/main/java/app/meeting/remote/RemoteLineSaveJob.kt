/*
 * Captures one line's values at construction. When invoked, it passes them unchanged to the
 * repository's saveLine for the stored session id.
 */
package app.meeting.remote

import app.meeting.sync.RemoteSyncRepository

class RemoteLineSaveJob(
    private val repository: RemoteSyncRepository,
    private val sessionId: String,
    private val seq: Int,
    private val windowId: Int,
    private val text: String,
    private val sourceText: String?,
    private val tAudioMs: Long,
    private val firstVisibleLatMs: Int,
    private val lineTimeMs: Long,
    private val replacedDraft: Boolean,
    private val lineCount: Int,
) {
    /**
     * Named arguments keep the forwarding independent of saveLine's parameter order. Here
     * firstVisibleLatMs is a non-null Int, while RemoteLine holds it as a nullable Long.
     */
    suspend operator fun invoke() {
        repository.saveLine(
            sessionId = sessionId,
            seq = seq,
            windowId = windowId,
            text = text,
            sourceText = sourceText,
            tAudioMs = tAudioMs,
            firstVisibleLatMs = firstVisibleLatMs,
            lineTimeMs = lineTimeMs,
            replacedDraft = replacedDraft,
            lineCount = lineCount,
        )
    }
}
