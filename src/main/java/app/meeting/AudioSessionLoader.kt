/*
 * Finds the recording that belongs to the selected chat session and hands it to the playback
 * callback. invoke reads the session id, loads the recording list from the recording store, and on
 * a load failure writes an error state, clears the chosen recording and tells the callback there
 * is nothing to play. Otherwise it matches a recording by an id prefix in its file name, then
 * falls back to a file-name timestamp near the session start. It stores the match and passes a
 * built AudioSession with an estimated duration, plus the session's detail flag, to the callback.
 */
package app.meeting

import androidx.compose.runtime.MutableState
import app.audio.AudioCallback
import app.audio.AudioSession
import app.history.HistoryState
import app.recording.RecordingEntry
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.abs

class AudioSessionLoader(
    private val sessions: List<ChatSession>,
    private val repository: AppContainer,
    private val queryMatcher: AudioCallback,
    private val sessionId: MutableState<String?>,
    private val errorMessage: MutableState<HistoryState?>,
    private val audioSession: MutableState<RecordingEntry?>
) {
    /**
     * Does nothing at all when no session is selected, so sessionId must be set before this runs.
     */
    suspend fun invoke() {
        val currentSessionId = sessionId.value ?: return
        val sessionData = sessions.find { it.id == currentSessionId }
        val hasDetail = sessionData?.detail != null
        val recordingsResult = repository.recordingRepository.store.loadRecordings()
        val recordings = recordingsResult.value
        if (recordings == null) {
            val err = recordingsResult.error
            // Uses the store error's message when present, otherwise a fixed fallback text.
            errorMessage.value = HistoryState(err?.message ?: "\u8bfb\u4e0d\u5230\u672c\u673a\u7684\u5f55\u97f3\u5217\u8868\uff0c\u65e0\u6cd5\u56de\u542c", false)
            audioSession.value = null
            // On failure the callback always gets false for detail, even when the session has
            // detail.
            queryMatcher.invoke(null, {}, false)
            return
        }

        val session = sessions.find { it.id == currentSessionId }
        val startTime = session?.startedAt

        // Try matching by session ID first (its first 8 ASCII letters or digits in the file name)
        var entry = recordings.find { recording ->
            val entryDisplay = recording.displayName
            // Keeps only ASCII letters and digits, e.g. "ab-12_cd34ef99" becomes "ab12cd34ef99"
            // with prefix "ab12cd34"; the match is case-sensitive, and an empty prefix is skipped
            // because every name would contain it.
            val sanitizedId = currentSessionId.filter { it.isLetterOrDigit() && it.code < 128 }
            val idPrefix = sanitizedId.take(8)
            idPrefix.isNotEmpty() && entryDisplay.contains(idPrefix, false)
        }

        if (entry == null) {
            // Fallback: the single recording whose file name timestamp lies within 90 seconds of the session start
            if (startTime != null) {
                // Only names with the fixed prefix are parsed: the rest splits on '-' into a
                // yyyyMMdd date and a time cut to six digits; zero or several hits leave entry
                // null.
                entry = recordings.filter { recording ->
                    recording.displayName.startsWith("\u8bd1\u5323\u5b50-").let { isTranslation ->
                        if (isTranslation) {
                            val timestampStr = recording.displayName.removePrefix("\u8bd1\u5323\u5b50-").split('-')
                            if (timestampStr.size >= 2) {
                                val dateStr = timestampStr[0]
                                val timeStr = timestampStr[1].take(6)
                                val parsedTime = runCatching {
                                    // Parses in the device's default time zone, and a bad date
                                    // yields null through runCatching rather than throwing.
                                    val sdf = SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US)
                                    sdf.parse("${dateStr}-${timeStr}")?.time
                                }.getOrNull()
                                parsedTime != null && abs(parsedTime - startTime) <= 90000L
                            } else false
                        } else false
                    }
                }.singleOrNull()
            }
        }

        audioSession.value = entry
        val playback = entry?.let { recording ->
            // PCM data after the 44-byte WAV header, 32000 bytes per second
            val bytes = (recording.sizeBytes - 44).coerceAtLeast(0L)
            // Example: sizeBytes 320044 leaves 320000 bytes, so 10000 ms; files under 44 bytes
            // give 0.
            val durationMs = bytes * 1000 / (16000 * 2)
            AudioSession(recording.displayName, recording.uri, recording.localPath, durationMs)
        }
        queryMatcher.invoke(playback, {}, hasDetail)
    }
}
