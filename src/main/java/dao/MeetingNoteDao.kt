/*
 * Keeps at most one note per session, with sessionId as the key. Inserts go through the OR IGNORE
 * adapter, so an existing note can only change through updateNote. Writes run in transactions off
 * the main thread, and observeNotes re-queries after any change to meeting_notes.
 */
package dao

import androidx.room.RoomDatabase
import app.meeting.data.MeetingNote
import kotlinx.coroutines.flow.Flow

/** The `meeting_notes` table. */
class MeetingNoteDao(private val database: RoomDatabase) {
    private val insertIgnore = EntityInsertAdapter(database, 1)

    fun observeNotes(): Flow<List<MeetingNote>> =
        database.observe(arrayOf("meeting_notes"), "SELECT * FROM meeting_notes ORDER BY updatedAtMs") { c ->
            MeetingNote(c.string("sessionId"), c.string("note"), c.long("updatedAtMs"))
        }

    /**
     * Returns 0 when the session has no note row.
     */
    suspend fun updateNote(sessionId: String, note: String, updatedAtMs: Long): Int =
        database.write("UPDATE meeting_notes SET note = ?, updatedAtMs = ? WHERE sessionId = ?", note, updatedAtMs, sessionId)

    /** -1 when the session already has a note. */
    suspend fun insertNote(note: MeetingNote): Long = database.transact { insertIgnore.insertAndReturnId(note) }

    suspend fun deleteNote(sessionId: String): Int = database.write("DELETE FROM meeting_notes WHERE sessionId = ?", sessionId)
}
