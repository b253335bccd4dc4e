/*
 * Exercises the history screen's jobs through the application's own container, against a stub
 * backend that is started once for the class and shared by every test: transcript export, summary
 * generation and editing, deletion, loading a meeting's lines from the server, and finding and
 * playing a session's recording. Each test seeds a session, either with liveSession or with
 * store.upsertAll, and then invokes a job object directly. It hands the job MutableState holders,
 * which the job writes, and afterwards reads those holders, the history store, the backend's maps
 * or the system clipboard. Playback is driven by stepping Robolectric's main looper in 20 ms
 * slices while real time passes, so the player's own threads can make progress.
 */
package app.history

import android.content.ClipboardManager
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import app.audio.AudioCallback
import app.audio.AudioSession
import app.meeting.AudioSessionLoader
import app.meeting.ChatSession
import app.meeting.CopySessionSummaryAction
import app.meeting.ExportSessionTranscript
import app.meeting.GenerateSummaryJob
import app.meeting.LastExport
import app.meeting.PlayerSeekHandler
import app.meeting.SessionDeleter
import app.meeting.SummaryCallback
import app.meeting.TranslationLoader
import app.meeting.remote.MeetingSaveJob
import app.meeting.remote.RemoteMeeting
import app.playback.PlaybackOwner
import app.recording.RecordingEntry
import app.recording.WavHeaderWriter
import app.ui.StatusMessage
import com.privitro.translate.app.TranslateApp
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import stubs.backend.StubBackend
import stubs.backend.addLine
import stubs.backend.putSession
import stubs.backend.sessions
import stubs.host.settle

/** The history's jobs through the app's container, against the stub backend. */
@RunWith(RobolectricTestRunner::class)
class HistoryJobsTest {
    /**
     * Robolectric's application, cast to the app's class so that its container hands out the same
     * stores the app itself uses.
     */
    private val app = RuntimeEnvironment.getApplication() as TranslateApp
    private val container = app.container
    private val store = container.historyStore

    /**
     * The jobs write Compose state, whose change notices go through the main looper: they must run
     * before the test ends, or later tests' screens stop recomposing.
     */
    @After
    fun flush() = settle()

    /** A finished live session: its lines on the device and on the server. */
    private fun liveSession(id: String, vararg lines: Pair<String, String>) = runBlocking {
        // An access token has to be present before the remote calls below are made against the
        // stub backend.
        container.tokenStore.accessToken.value = "at-test"
        backend.putSession(JsonObject(mapOf("sessionId" to JsonPrimitive(id), "startedAtMs" to JsonPrimitive(0))))
        // Saves the session locally with a line count equal to the number of pairs given, scene
        // "classroom" and the pair ru to zh, which the Markdown export later prints.
        MeetingSaveJob(store, id, 120_000L, "asr", "mt", "user", lines.size, 0, 0, 0, null, "", "", "", 0L,
            "classroom", "ru", "zh", false, false)()
        // Line i gets seq i + 1 and a start of i * 1000 ms, so the first line starts at 0 and the
        // second at 1000, which are the startMs values the CSV assertion expects.
        lines.forEachIndexed { i, (source, text) ->
            store.saveLine(id, i + 1, i + 1, text, source, i * 1000L, 0, i * 1000L, false, i + 1)
            backend.addLine(id, JsonObject(mapOf("seq" to JsonPrimitive(i + 1), "text" to JsonPrimitive(text), "sourceText" to JsonPrimitive(source))))
        }
        // The first emission of the session list is returned, and the jobs take it as the sessions
        // to work on.
        store.observeSessions().first()
    }

    @Test
    fun sessionExportsToCsvAndMarkdownFiles() = runBlocking {
        // The id contains '-' and '_', and the expected file name ends in "-ab12cd9e": the id with
        // those separators dropped and cut to eight characters.
        val sessions = liveSession("ab-12_cd9ef", "Привет, всем" to "大家好", "Начнём" to "开始吧")
        val notice = mutableStateOf<StatusMessage?>(null)
        val last = mutableStateOf<LastExport?>(null)
        // The export adds one to this count for each file it writes, so it reads 2 after the CSV
        // and Markdown exports.
        val count = mutableIntStateOf(0)
        ExportSessionTranscript(container, "ab-12_cd9ef", "csv", sessions, notice, last, count)(this)
        val csv = last.value!!
        assertTrue(csv.fileName.startsWith("译匣子-") && csv.fileName.endsWith("-ab12cd9e.csv"))
        // Only the source that contains a comma is wrapped in quotes, and each row ends with a
        // newline, the last row included.
        assertEquals("startMs,source,translation\n0,\"Привет, всем\",大家好\n1000,Начнём,开始吧\n", csv.file.readText())
        assertEquals(StatusMessage("已生成《${csv.fileName}》。在弹出面板里把它传到别的应用，或另存到你选的位置。", true), notice.value)

        ExportSessionTranscript(container, "ab-12_cd9ef", "md", sessions, notice, last, count)(this)
        val md = last.value!!.file.readText()
        assertTrue(md.startsWith("# "))
        // The metadata line gives the pair ru to zh and the scene classroom by their Chinese
        // names, followed by the line count; each line then appears as its source quoted with ">
        // ", its translation below it, and a blank line after.
        assertTrue(md.contains(" · 俄语 → 中文 · 课堂 · 2 条\n\n> Привет, всем\n大家好\n\n> Начнём\n开始吧\n\n"))
        assertEquals(2, count.intValue)
    }

    @Test
    fun summaryIsGeneratedEditedAndItsLinkCopied() = runBlocking {
        liveSession("s1", "Сначала план." to "先看计划。", "Потом тесты." to "然后测试。")
        val summary = mutableStateOf(HistorySummaryUi())
        // Against the stub backend, the generated key points come out as the translations of the
        // two saved lines, in order.
        GenerateSummaryJob(container, "s1", summary).run()
        assertTrue(summary.value.generated)
        assertEquals(listOf("先看计划。", "然后测试。"), summary.value.keyPoints)

        // coroutineScope waits for whatever SummaryCallback launches on the scope it is given, so
        // the edit has finished before the assertion below runs.
        coroutineScope { SummaryCallback(this, mutableStateOf("s1"), summary, container)("发布计划", "先计划后测试", listOf("计划", "测试")) }
        val saved = Triple("发布计划", "先计划后测试", listOf("计划", "测试"))
        assertEquals(saved, Triple(summary.value.title, summary.value.oneLine, summary.value.keyPoints))
        // The UI state is cleared and the summary generated again; the edited title, one-line and
        // points return, which shows the edit was kept and not regenerated.
        summary.value = HistorySummaryUi()
        GenerateSummaryJob(container, "s1", summary).run()
        assertEquals(saved, Triple(summary.value.title, summary.value.oneLine, summary.value.keyPoints))

        // The read-only link lands on the system clipboard, and the same link is quoted in the
        // summary's share hint.
        CopySessionSummaryAction(container, "s1", app, summary)()
        val link = app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString()
        assertTrue(link.endsWith("/translate/s/s1"))
        assertEquals("只读链接已复制：$link", summary.value.shareHint)
    }

    @Test
    fun deletingRemovesTheSessionHereAndOnTheServer() = runBlocking {
        val sessions = liveSession("gone", "Да" to "是")
        val pending = mutableStateOf<ChatSession?>(sessions.single())
        // Deleting clears the session from both the local store and the backend map, and resets
        // the pending-delete holder to null.
        SessionDeleter(container, sessions, pending, mutableIntStateOf(0))("gone")
        assertEquals(emptyList<ChatSession>(), store.observeSessions().first())
        assertFalse(backend.sessions.containsKey("gone"))
        assertEquals(null, pending.value)
    }

    @Test
    fun aMeetingsLinesAreReadFromTheServerWhenItIsOpened() = runBlocking {
        container.tokenStore.accessToken.value = "at-test"
        backend.putSession(JsonObject(mapOf("sessionId" to JsonPrimitive("m1"), "groupId" to JsonPrimitive("g1"))))
        backend.addLine("m1", JsonObject(mapOf("seq" to JsonPrimitive(1), "text" to JsonPrimitive("欢迎"), "sourceText" to JsonPrimitive("Welcome"))))
        store.upsertAll(listOf(RemoteMeeting("m1", "g1", "周会", "member", 0L, null, 1, "en", "zh", "meeting", false, false, null, null, null)))
        val sessions = store.observeSessions().first()
        val lines = mutableStateOf(emptyList<Any?>())
        val loading = mutableStateOf(false)
        // A fetch cancelled on its way (the meeting was left) keeps no later one from running.
        launch(start = CoroutineStart.UNDISPATCHED) {
            TranslationLoader(mutableStateOf("m1"), sessions, lines, container, loading, mutableStateOf(null)).run()
        }.cancelAndJoin()
        TranslationLoader(mutableStateOf("m1"), sessions, lines, container, loading, mutableStateOf(null)).run()
        // The server's sourceText is stored as the line's text and its text as the translation.
        assertEquals(listOf("Welcome" to "欢迎"), store.observeLines("m1").first().map { it.text to it.translation })
    }

    /** Finds [sessionId]'s recording among the recordings kept here, as the detail's player would. */
    private fun recordingFor(sessions: List<ChatSession>, sessionId: String, player: AudioCallback = { _, _, _ -> }): Pair<RecordingEntry?, AudioSession?> = runBlocking {
        val found = mutableStateOf<RecordingEntry?>(null)
        var played: AudioSession? = null
        AudioSessionLoader(sessions, container, { s, done, detail -> played = s; player(s, done, detail) }, mutableStateOf(sessionId), mutableStateOf(null), found).invoke()
        found.value to played
    }

    /**
     * Writes a file into the recording store's directory, creating the directory first; by default
     * the content is 44 zero bytes.
     */
    private fun recording(name: String, content: ByteArray = ByteArray(44)) =
        File(container.recordingStore.dir().apply { mkdirs() }, name).apply { writeBytes(content) }

    /** Lets the player and the main looper run, 20 ms of the clock at a time, until [done]. */
    private fun playUntil(done: () -> Boolean) {
        // The deadline is 10 s of wall-clock time; each pass moves the looper on by 20 ms and then
        // sleeps 5 ms so the player's threads can run, and the assertion fails if the deadline
        // passes first.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(5)
        }
        assertTrue(done())
    }

    @Test
    fun aSessionsRecordingIsFoundPlayedAndSought() {
        val sessions = liveSession("ab-12_cd9ef", "Да" to "是")
        // Two seconds of 16 kHz mono pcm16, as the recording writes it.
        val file = recording("译匣子-20260101-120000-ab12cd9e.wav", WavHeaderWriter.buildWavHeader(64_000) + ByteArray(64_000))
        // This test is not run inside runBlocking, so the player gets a MainScope of its own,
        // which is cancelled at the end.
        val scope = MainScope()
        val playback = PlaybackOwner(app, scope, container.logger)
        val (entry, played) = recordingFor(sessions, "ab-12_cd9ef", playback)
        assertEquals(file.name, entry!!.displayName)
        assertEquals(AudioSession(file.name, "", file.absolutePath, 2000L), played)

        val state = playback.holder.state
        playUntil { state.value.ready() }
        // Seeking to half of a 2000 ms recording lands on 1000 ms, which is shown as "0:01 /
        // 0:02".
        PlayerSeekHandler(playback.holder, 1)(0.5f)
        assertEquals("0:01 / 0:02", state.value.toUi(entry).positionLabel)
        playback.toggle()
        // Once play has reached 2000 ms and stopped on its own, progress reads 1.
        playUntil { state.value.position == 2000L && !state.value.playing }
        assertEquals(1f, state.value.toUi(entry).progress)
        // The player is released and the scope cancelled so that neither outlives the test.
        playback.holder.release()
        scope.cancel()
    }

    @Test
    fun aRecordingWithoutTheIdIsTheOneStartedWithin90Seconds() = runBlocking {
        val start = 1_767_261_600_000L
        store.upsertAll(listOf(RemoteMeeting("m2", "g1", "周会", "member", start, null, 0, "en", "zh", "meeting", false, false, null, null, null)))
        val sessions = store.observeSessions().first()
        // Recording file names carry their start time in this pattern, formatted in the default
        // time zone in the same way as the start time is, so the offsets below compare directly
        // with the session's start.
        val stamp = SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US)
        // Of these two, only the one at +60 s lies within 90 s of the start, so it is the one
        // picked; the one at +200 s lies outside.
        recording("译匣子-${stamp.format(start + 200_000L)}.wav")
        recording("译匣子-${stamp.format(start + 60_000L)}.wav")
        assertEquals("译匣子-${stamp.format(start + 60_000L)}.wav", recordingFor(sessions, "m2").first!!.displayName)
        // Two recordings in the window give none.
        recording("译匣子-${stamp.format(start - 30_000L)}.wav")
        assertNull(recordingFor(sessions, "m2").second)
    }

    companion object {
        /** Started before this class's tests, with the app pointed at it. */
        @ClassRule
        @JvmField
        val backend = StubBackend()
    }
}
