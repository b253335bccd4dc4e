/*
 * Stores a session's subtitle lines through a database and adapters that are assigned after
 * construction. Every field must be set before any call, or lateinit throws. Each insert, update
 * and delete runs in its own transaction, and observeLines emits the session's lines in seq order,
 * re-querying after any change to subtitle_lines.
 */
package dao

import androidx.room.RoomDatabase
import app.meeting.data.SubtitleLine
import kotlinx.coroutines.flow.Flow

/** The `subtitle_lines` table; the database sets the fields when it builds the DAO. */
class SubtitleLineDao {
    lateinit var database: RoomDatabase
    lateinit var insertionAdapter: EntityInsertAdapter
    lateinit var deletionAdapter: EntityDeleteOrUpdateAdapter
    lateinit var updateAdapter: EntityDeleteOrUpdateAdapter

    /** A line with the session's seq of a stored one replaces it. */
    suspend fun insertLine(line: SubtitleLine): Long = database.transact { insertionAdapter.insertAndReturnId(line) }

    /**
     * Matches the row by line.id and returns the rows changed, 0 when no row has that id.
     */
    suspend fun updateLine(line: SubtitleLine): Int = database.transact { updateAdapter.handle(line) }

    suspend fun deleteLine(line: SubtitleLine): Int = database.transact { deletionAdapter.handle(line) }

    fun observeLines(sessionId: String): Flow<List<SubtitleLine>> =
        database.observe(arrayOf("subtitle_lines"), "SELECT * FROM subtitle_lines WHERE sessionId = ? ORDER BY seq", sessionId) { c ->
            SubtitleLine(
                id = c.long("id"),
                sessionId = c.string("sessionId"),
                seq = c.int("seq"),
                windowId = c.int("windowId"),
                text = c.string("text"),
                sourceText = c.stringOrNull("sourceText"),
                tAudioMs = c.long("tAudioMs"),
                firstVisibleLatMs = c.int("firstVisibleLatMs"),
                lineTimeMs = c.long("lineTimeMs"),
                replacedDraft = c.flag("replacedDraft"),
            )
        }

    /**
     * Removes every line of the session and returns how many were removed.
     */
    suspend fun deleteLines(sessionId: String): Int = database.write("DELETE FROM subtitle_lines WHERE sessionId = ?", sessionId)
}
