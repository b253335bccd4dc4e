package app.history

import app.common.AppResult
import app.core.SystemClock
import app.meeting.HistoryStore
import app.meeting.remote.MeetingNoteRepository
import app.meeting.remote.MeetingSaveJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** What the history keeps on the device: exports of a session, notes, deletion. */
@RunWith(RobolectricTestRunner::class)
class HistoryStoreTest {
    private val store by lazy { HistoryStore(RuntimeEnvironment.getApplication()) }
    private val notes by lazy { MeetingNoteRepository(store.database, SystemClock) }

    private fun sessionWithLines() = runBlocking {
        MeetingSaveJob(store, "s1", 1_000L, "asr", "mt", "user", 2, 0, 0, 0, null, "g1", "周会", "host", 0L,
            "meeting", "en", "zh", false, false)()
        store.saveLine("s1", 1, 1, "你好，各位", "Hello, everyone", 0, 0, 10, false, 1)
        store.saveLine("s1", 2, 2, "他说\"开始\"", "He said \"start\"", 1500, 0, 20, false, 2)
    }

    @Test
    fun sessionExportsAsCsvAndMarkdown() = runBlocking {
        sessionWithLines()
        val csv = (store.exportTranscript("s1", ExportFormat.CSV) as AppResult.Success).value
        assertEquals(
            "startMs,source,translation\n" +
                "0,\"Hello, everyone\",你好，各位\n" +
                "1500,\"He said \"\"start\"\"\",\"他说\"\"开始\"\"\"\n",
            csv,
        )
        val md = (store.exportTranscript("s1", ExportFormat.MARKDOWN) as AppResult.Success).value
        val time = java.time.Instant.ofEpochMilli(0).atZone(java.time.ZoneId.systemDefault()).format(timestampFormatter)
        assertEquals(
            "# 周会\n\n$time · 英语 → 中文 · 会议 · 2 条\n\n" +
                "> Hello, everyone\n你好，各位\n\n> He said \"start\"\n他说\"开始\"\n\n",
            md,
        )
        assertEquals("NOT_FOUND", (store.exportTranscript("nope", ExportFormat.CSV) as AppResult.Failure).error.code)
    }

    @Test
    fun noteIsTrimmedKeptToTwoHundredCharactersAndBlankDeletesIt() = runBlocking {
        assertTrue(notes.saveNote(" s1 ", "  产品周会  "))
        assertEquals(mapOf("s1" to "产品周会"), notes.observeMeetingNotes().first())
        assertTrue(notes.saveNote("s1", "改名"))
        assertEquals(mapOf("s1" to "改名"), notes.observeMeetingNotes().first())
        assertFalse(notes.saveNote("s1", "字".repeat(201)))
        assertTrue(notes.saveNote("s1", " " + "字".repeat(200) + " "))
        assertFalse(notes.saveNote("  ", "无处安放"))
        assertTrue(notes.saveNote("s1", "   "))
        assertEquals(emptyMap<String, String>(), notes.observeMeetingNotes().first())
    }

    @Test
    fun deletingASessionRemovesItsLinesAndNote() = runBlocking {
        sessionWithLines()
        notes.saveNote("s1", "周会")
        store.deleteSession("s1")
        assertEquals(emptyList<Any>(), store.observeSessions().first())
        assertEquals(emptyList<Any>(), store.observeLines("s1").first())
        assertEquals(emptyMap<String, String>(), notes.observeMeetingNotes().first())
    }
}
