package app.meeting

import android.content.Context
import androidx.room.Room
import androidx.room.withTransaction
import app.common.AppResult
import app.core.AuthError
import app.glossary.ui.CsvEscaper
import app.history.ExportFormat
import app.history.localizeType
import app.history.timestampFormatter
import app.meeting.data.SubtitleLine
import app.meeting.remote.MeetingSyncJob
import app.meeting.remote.RemoteLine
import app.meeting.remote.RemoteMeeting
import app.meeting.ui.TranscriptLine
import app.translate.ui.LanguageNames
import com.privitro.translate.data.db.TranslateDatabase
import java.time.Instant
import java.time.ZoneId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * The sessions kept on this device: live sessions and the meetings the server lists, with their
 * final lines. Live interpretation writes through [saveLine] and MeetingSaveJob; the history
 * screens read through [observeSessions] and [observeLines].
 */
class HistoryStore(val database: TranslateDatabase) {
    /** The app's database file, opened on first use. */
    constructor(context: Context) : this(
        Room.databaseBuilder(context, TranslateDatabase::class.java, "translate.db")
            .addMigrations(*TranslateDatabase.MIGRATIONS).build(),
    )

    /** The database under the name the sync jobs use. */
    val db: TranslateDatabase get() = database

    /** Every session, newest first, as the history list shows it. */
    fun observeSessions(): Flow<List<ChatSession>> =
        database.sessionDao().observeSessions().map { rows -> rows.map { it.toModel() } }

    /** A session's lines in order: the original as text, the subtitle as translation. */
    fun observeLines(sessionId: String): Flow<List<TranscriptLine>> =
        database.subtitleLineDao().observeLines(sessionId).map { rows ->
            rows.map { TranscriptLine(it.id, it.sourceText.orEmpty(), it.text, it.lineTimeMs, it.tAudioMs) }
        }

    /** Stores one final line of a live session and the session's new line count. */
    suspend fun saveLine(
        sessionId: String,
        seq: Int,
        windowId: Int,
        text: String,
        sourceText: String?,
        tAudioMs: Long,
        firstVisibleLatMs: Int,
        lineTimeMs: Long,
        replacedDraft: Boolean,
        lineCount: Int,
    ) {
        database.withTransaction {
            database.subtitleLineDao().insertLine(
                SubtitleLine(0, sessionId, seq, windowId, text, sourceText, tAudioMs, firstVisibleLatMs, lineTimeMs, replacedDraft),
            )
            database.sessionDao().updateLineCount(sessionId, lineCount)
        }
    }

    /** Puts the server's lines of a meeting in place of the stored ones; call it in a transaction. */
    suspend fun replaceLines(sessionId: String, lines: List<RemoteLine>) {
        val dao = database.subtitleLineDao()
        dao.deleteLines(sessionId)
        for (l in lines) {
            // A missing latency is stored as 0; the audio offset stands in for the line's time.
            dao.insertLine(
                SubtitleLine(0, sessionId, l.seq, l.windowId, l.text, l.sourceText, l.tAudioMs,
                    (l.firstVisibleLatMs ?: 0L).toInt(), l.tAudioMs, l.replacedDraft),
            )
        }
    }

    /** Adds the server's meetings, or refreshes the ones already stored; call it in a transaction. */
    suspend fun upsertAll(models: List<RemoteMeeting>) = MeetingSyncJob(models, this)()

    /** Removes a session with its lines and note. */
    suspend fun deleteSession(sessionId: String) {
        database.withTransaction {
            deleteSessionMessages(sessionId)
            database.meetingNoteDao().deleteNote(sessionId)
            database.sessionDao().deleteSession(sessionId)
        }
    }

    /** Removes a session's lines only. */
    suspend fun deleteSessionMessages(sessionId: String) {
        database.subtitleLineDao().deleteLines(sessionId)
    }

    /** A session's transcript as CSV (one row a line) or Markdown (title, meta line, then the lines). */
    suspend fun exportTranscript(sessionId: String, format: ExportFormat): AppResult<String> {
        val session = observeSessions().first().firstOrNull { it.id == sessionId }
            ?: return AppResult.Failure(AuthError.of("NOT_FOUND", "找不到这场会话"))
        val lines = observeLines(sessionId).first()
        val text = when (format) {
            ExportFormat.CSV -> buildString {
                append("startMs,source,translation\n")
                for (line in lines) {
                    append(line.startMs).append(',')
                    CsvEscaper.appendCsvField(this, line.text)
                    append(',')
                    CsvEscaper.appendCsvField(this, line.translation)
                    append('\n')
                }
            }
            ExportFormat.MARKDOWN -> buildString {
                val time = Instant.ofEpochMilli(session.startedAt).atZone(ZoneId.systemDefault()).format(timestampFormatter)
                append("# ").append(session.title?.takeIf { it.isNotBlank() } ?: time).append("\n\n")
                append(listOfNotNull(time, LanguageNames.languagePairLabel(session.sourceLang, session.targetLang, null, null),
                    localizeType(session.scene), "${session.lineCount} 条").joinToString(" · "))
                append("\n\n")
                for (line in lines) {
                    if (line.text.isNotBlank()) append("> ").append(line.text).append('\n')
                    append(line.translation).append("\n\n")
                }
            }
        }
        return AppResult.Success(text)
    }
}

/** A stored row as the history list shows it; a session with a group is a meeting. */
fun app.meeting.data.ChatSession.toModel(): ChatSession = ChatSession(
    id = id,
    startedAt = startedAtMs,
    endedAt = endedAtMs,
    sourceLang = srcLangFlag,
    targetLang = tgtLangFlag,
    scene = sceneFlag,
    lineCount = lineCount,
    title = title,
    type = sceneFlag,
    meetingCode = groupId.ifBlank { null },
    hostedMeeting = myRole == "host",
    isRemote = isRemote,
    remoteLineCount = if (isRemote) lineCount else 0,
    pinned = false,
    filePath = null,
    isDraft = false,
    isRemoveLocal = false,
    detail = null,
)
