/*
 * Checks the rules MeetingNoteRepository applies when saving a note, using the database of a
 * HistoryStore and the system clock: a single test saves, replaces, rejects and clears a note on
 * one session, reading the resulting map of notes back each time.
 */
package app.history

import app.core.SystemClock
import app.meeting.HistoryStore
import app.meeting.remote.MeetingNoteRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The user's own note on a session, kept on the device. */
@RunWith(RobolectricTestRunner::class)
class MeetingNoteTest {
    private val store by lazy { HistoryStore(RuntimeEnvironment.getApplication()) }
    /**
     * Works on the store's own database, so notes live alongside the history.
     */
    private val notes by lazy { MeetingNoteRepository(store.database, SystemClock) }

    @Test
    fun noteIsTrimmedKeptToTwoHundredCharactersAndBlankDeletesIt() = runBlocking {
        // Both the session id and the note are trimmed before they are stored.
        assertTrue(notes.saveNote(" s1 ", "  产品周会  "))
        assertEquals(mapOf("s1" to "产品周会"), notes.observeMeetingNotes().first())
        assertTrue(notes.saveNote("s1", "改名"))
        assertEquals(mapOf("s1" to "改名"), notes.observeMeetingNotes().first())
        // 201 characters are rejected with false; the same call with 200 characters and
        // surrounding spaces passes, so trimming happens before the length check.
        assertFalse(notes.saveNote("s1", "字".repeat(201)))
        assertTrue(notes.saveNote("s1", " " + "字".repeat(200) + " "))
        // A blank session id is rejected.
        assertFalse(notes.saveNote("  ", "无处安放"))
        // A blank note is accepted and deletes the entry, which leaves the map empty.
        assertTrue(notes.saveNote("s1", "   "))
        assertEquals(emptyMap<String, String>(), notes.observeMeetingNotes().first())
    }
}
