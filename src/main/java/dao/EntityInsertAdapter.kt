/*
 * Supplies Room insertion adapters for sessions, meeting notes and subtitle lines, with the SQL
 * chosen by kind and the binding chosen by the entity's runtime type. bindLine is shared with the
 * update adapter, which binds the same ten columns in the same order.
 */
package dao

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.meeting.data.ChatSession
import app.meeting.data.MeetingNote
import app.meeting.data.SubtitleLine

/** The INSERT statements, by kind: 0 a session, 1 a meeting note (both kept if present), 3 a line. */
class EntityInsertAdapter(database: RoomDatabase, private val kind: Int) : EntityInsertionAdapter<Any>(database) {
    /**
     * Any kind other than 0 or 1 gives the subtitle-line insert. There, nullif(?, 0) turns an id
     * of 0 into NULL so SQLite assigns a new rowid, while a nonzero id or a repeated (sessionId,
     * seq) replaces the stored row.
     */
    override fun createQuery(): String = when (kind) {
        // OR IGNORE leaves an existing session with the same id untouched, and insertAndReturnId
        // then yields -1.
        0 -> "INSERT OR IGNORE INTO sessions (id, startedAtMs, endedAtMs, sceneFlag, srcLangFlag, tgtLangFlag, " +
            "asrModel, mtModel, stopReason, draftEnabled, maskEnabled, lineCount, totalLatencyMs, p50LatencyMs, " +
            "p95LatencyMs, chainTotalMs, groupId, title, myRole, isRemote) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        1 -> "INSERT OR IGNORE INTO meeting_notes (sessionId, note, updatedAtMs) VALUES (?,?,?)"
        else -> "INSERT OR REPLACE INTO subtitle_lines (id, sessionId, seq, windowId, text, sourceText, tAudioMs, " +
            "firstVisibleLatMs, lineTimeMs, replacedDraft) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"
    }

    override fun bind(statement: SupportSQLiteStatement, entity: Any) {
        // Each branch binds in the column order of its own statement; Booleans bind as 0 or 1
        // through bindAll.
        when (entity) {
            is ChatSession -> with(entity) {
                statement.bindAll(
                    id, startedAtMs, endedAtMs, sceneFlag, srcLangFlag, tgtLangFlag, asrModel, mtModel, stopReason,
                    draftEnabled, maskEnabled, lineCount, totalLatencyMs, p50LatencyMs, p95LatencyMs, chainTotalMs,
                    groupId, title, myRole, isRemote,
                )
            }
            is MeetingNote -> statement.bindAll(entity.sessionId, entity.note, entity.updatedAtMs)
            is SubtitleLine -> bindLine(statement, entity)
        }
    }
}

internal fun bindLine(statement: SupportSQLiteStatement, line: SubtitleLine) = with(line) {
    // This order must match both the INSERT column list and the UPDATE SET list.
    statement.bindAll(id, sessionId, seq, windowId, text, sourceText, tAudioMs, firstVisibleLatMs, lineTimeMs, replacedDraft)
}
