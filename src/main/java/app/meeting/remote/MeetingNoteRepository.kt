/*
 * Keeps per-session meeting notes in the database's note DAO and exposes them as a live map keyed
 * by session id. Saving trims the id and the note. A blank note deletes the stored note, a note
 * over 200 characters is rejected, and any other note is written with an update-then-insert
 * sequence stamped with the clock's current time.
 */
package app.meeting.remote

import app.meeting.data.MeetingNote
import app.meeting.time.Clock
import com.privitro.translate.data.db.TranslateDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class MeetingNoteRepository(
    private val database: TranslateDatabase,
    private val clock: Clock,
) {
    /**
     * Each emission of the DAO flow is rebuilt as a map. If two rows share a session id, associate
     * keeps the later one.
     */
    fun observeMeetingNotes(): Flow<Map<String, String>> {
        return database.meetingNoteDao().observeNotes().map { notes ->
            notes.associate { it.sessionId to it.note }
        }
    }

    suspend fun saveNote(
        sessionId: String,
        note: String?,
    ): Boolean {
        val trimmedId = sessionId.trim()
        // A blank id returns false without touching the database.
        if (trimmedId.isEmpty()) return false

        val trimmedNote = note?.trim()
        // A null or whitespace-only note counts as removal, and the call reports true.
        if (trimmedNote.isNullOrEmpty()) {
            database.meetingNoteDao().deleteNote(trimmedId)
            return true
        }

        // The limit applies after trimming, so "  abc  " has length 3. A 201-character note
        // returns false and leaves any stored note as it was.
        if (trimmedNote.length > 200) return false

        val now = clock.nowMs()
        // Update the existing row; insert if none, and update again if the insert was ignored.
        val updated = database.meetingNoteDao().updateNote(
            sessionId = trimmedId,
            note = trimmedNote,
            updatedAtMs = now,
        )
        if (updated != 0) return true

        val inserted = database.meetingNoteDao().insertNote(
            MeetingNote(
                sessionId = trimmedId,
                note = trimmedNote,
                updatedAtMs = now,
            ),
        )

        // The result of this second update is not checked, so the method returns true either way.
        if (inserted == -1L) {
            database.meetingNoteDao().updateNote(
                sessionId = trimmedId,
                note = trimmedNote,
                updatedAtMs = now,
            )
        }

        return true
    }

    companion object
}
