/*
 * Tests local recording from start to end: one second of 16-bit audio goes through the recording
 * writer into a temporary PCM file, and save turns it into a WAV and publishes it through a fake
 * media store provider, or into the app's own folder when there is no media store. Further tests
 * cover the WAV header, saving with nothing recorded, retention cleanup and the choice of storage
 * location. startRecording sets the writer up by hand before record feeds it frames, and age moves
 * both media rows and files back in time so that cleanup sees old recordings.
 */
package app.recording

import android.content.Context
import android.net.Uri
import app.common.AppResult
import app.log.AppLogger
import app.logging.LogBuffer
import com.privitro.translate.app.TranslateApp
import java.io.ByteArrayInputStream
import java.io.File
import javax.sound.sampled.AudioSystem
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.host.FakeMediaStore

@RunWith(RobolectricTestRunner::class)
class RecordingTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val container = (RuntimeEnvironment.getApplication() as TranslateApp).container
    /**
     * Registered under the "media" authority, so the store's media queries and inserts land in
     * this provider's rows.
     */
    private val media = Robolectric.setupContentProvider(FakeMediaStore::class.java, "media")
    private val log = LogBuffer(64)
    private val prefs = container.recordingPrefs

    /** Moves every recording [days] into the past. */
    private fun age(days: Long) {
        // date_added is in seconds, hence 86 400 per day; lastModified below is in milliseconds.
        for (row in media.rows.values) row.put("date_added", row.getAsLong("date_added") - days * 86_400L)
        // listFiles is null when the folder doesn't exist, and then no file is aged.
        container.recordingStore.dir().listFiles()?.forEach { it.setLastModified(it.lastModified() - days * 86_400_000L) }
    }

    /** What LivePresenter does once capture runs with "save locally" on. */
    private fun startRecording(recording: RecordingManager) {
        // Sets the writer's fields directly: a fresh file in cacheDir/recording-tmp named by the
        // start time, a cleared error and cleared counters, a frame channel bounded by the
        // writer's queue capacity, and a write loop that drains it.
        val writer = recording.writer
        val now = System.currentTimeMillis()
        val file = File(File(context.cacheDir, "recording-tmp").apply { mkdirs() }, "rec-$now.pcm")
        writer.currentFile = RecordingFile(file, now)
        writer.lastError = null
        writer.bytesWritten = 0L
        writer.frameCount = 0
        val frames = Channel<ByteArray>(writer.queueCapacity)
        writer.frames = frames
        // writeLoop receives the file set just above, so currentFile must be assigned before the
        // launch.
        writer.writeJob = writer.scope.launch(writer.dispatcher) { writer.writeLoop(writer.currentFile!!, frames) }
        recording.startedAt = now
    }

    /** One second of a 16 kHz mono 16-bit ramp, in 20 ms frames as capture gives them. */
    private val second = ByteArray(32000) { (it * 7).toByte() }

    /** Records [second] as the live session's capture sends it: pcm16 frames, each also given to the recording. */
    private fun record(
        recording: RecordingManager,
        title: String,
        capture: (ByteArray) -> Unit = { container.audioCapture.encodeAndSend(0, it) },
    ): RecordingSaved = runBlocking {
        recording.title = title
        startRecording(recording)
        // The 32 000 bytes of second go in as 50 frames of 640 bytes; 640 is 20 ms at 16 samples
        // per ms and 2 bytes per sample, and the ramp, unlike silence, shows whether the bytes
        // arrive unchanged.
        for (i in 0 until 50) capture(second.copyOfRange(i * 640, i * 640 + 640))
        // The cast fails the test on any other outcome of save.
        recording.save() as RecordingSaved
    }

    /**
     * A recording published through the media store is read through its content URI; one in the
     * app's folder is read from its path.
     */
    private fun bytesOf(entry: RecordingEntry): ByteArray =
        if (entry.hasUri) context.contentResolver.openInputStream(Uri.parse(entry.uri))!!.use { it.readBytes() }
        else File(entry.localPath).readBytes()

    @Test
    fun aSessionsAudioIsKeptAsAWavNamedForTheSession() {
        val recording = container.captureHost.recording
        val tmp = File(context.cacheDir, "recording-tmp")
        val saved = record(recording, "ab-12_cd9ef")

        val entry = saved.result.entry
        // 32 000 data bytes at 32 000 bytes per second give 1 000 ms.
        assertEquals(32000L, saved.result.dataBytes)
        assertEquals(1000L, saved.result.durationMs)
        // The session id "ab-12_cd9ef" appears as "ab12cd9e": the dash and underscore are dropped
        // and the rest is cut to eight characters, after a date of 8 digits and a time of 6
        // digits.
        assertTrue(entry.displayName, Regex("译匣子-\\d{8}-\\d{6}-ab12cd9e\\.wav").matches(entry.displayName))
        val wav = bytesOf(entry)
        // After the 44-byte header, the file holds exactly the bytes recorded.
        assertArrayEquals(second, wav.copyOfRange(44, wav.size))
        val format = AudioSystem.getAudioFileFormat(ByteArrayInputStream(wav))
        assertEquals(16000f, format.format.sampleRate)
        assertEquals(1, format.format.channels)
        assertEquals(16, format.format.sampleSizeInBits)
        // 32 000 bytes in 2-byte frames make 16 000 frames.
        assertEquals(16000, format.frameLength)
        // The temporary PCM is gone; the store lists the recording in Recordings/译匣子.
        assertEquals(0, tmp.listFiles()!!.size)
        assertEquals("Recordings/译匣子", media.rows.values.single().getAsString("relative_path"))
        // is_pending is 0 once the file is written, so other apps can see it.
        assertEquals(0, media.rows.values.single().getAsInteger("is_pending"))
        assertEquals(listOf(entry.displayName), recording.store.loadRecordings().value!!.map { it.displayName })
        val state = recording.state.value
        // The state keeps the last saved entry and its session id, and capture is no longer
        // active.
        assertEquals(entry, state.lastSaved)
        assertEquals("ab-12_cd9ef", state.recordedSessionId)
        assertFalse(state.active)
    }

    @Test
    fun withoutARecordingThereIsNothingToSave() = runBlocking {
        val recording = container.lessonRepo
        // With saving on but nothing captured, save reports NothingToSave; once saving locally is
        // off, it reports NotRecording and the state shows recording disabled.
        assertEquals(RecordingOutcome.NothingToSave, recording.save())
        container.setSaveLocally(false)
        assertFalse(recording.saveLocally())
        assertEquals(RecordingOutcome.NotRecording, recording.save())
        assertFalse(recording.state.value.enabled)
    }

    @Test
    fun aWavHeaderDescribesItsDataAndAnEmptyOneIsValid() {
        // A header for no data is still a valid WAV with zero frames.
        val header = WavHeaderWriter.buildWavHeader(0)
        assertEquals(44, header.size)
        assertEquals(0, AudioSystem.getAudioFileFormat(ByteArrayInputStream(header)).frameLength)
        // RIFF size is 36 + data; byte rate 32000; block align 2; data size last.
        val h = java.nio.ByteBuffer.wrap(WavHeaderWriter.buildWavHeader(640)).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        // 640 data bytes give a RIFF size of 676; the byte rate of 32 000 is 16 000 samples times
        // 2 bytes, and the block align of 2 is one channel of 2 bytes.
        assertEquals(676, h.getInt(4))
        assertEquals(32000, h.getInt(28))
        assertEquals(2, h.getShort(32).toInt())
        assertEquals(640, h.getInt(40))
        // A negative data size is rejected.
        assertTrue(runCatching { WavHeaderWriter.buildWavHeader(-1) }.exceptionOrNull() is IllegalArgumentException)
    }

    @Test
    fun recordingsPastTheirRetentionAreRemovedAndCounted() {
        val recording = container.lessonRepo
        record(recording, "s1")
        // Right after recording nothing has expired, so the second count is 0 and the report has
        // no label.
        assertEquals(CleanupReport(1, 0, 0, null), recording.cleanup().value)

        // Thirty days on, a 30-day recording has expired; "forever" keeps it whatever its age.
        age(30)
        container.setRecordingTier(SettingsRequest.FOREVER)
        // Under FOREVER the aged recording survives and the report carries the tier's label; under
        // DAYS_30, an age of 30 days plus the moments since recording is past retention, so the
        // recording is removed.
        assertEquals(CleanupReport(1, 0, 0, "永久保留"), recording.cleanup().value)
        container.setRecordingTier(SettingsRequest.DAYS_30)
        assertEquals(CleanupReport(1, 1, 0, null), recording.cleanup().value)
        // Afterwards both the store's list and the media provider's rows are empty.
        assertEquals(emptyList<RecordingEntry>(), recording.store.list().value)
        assertTrue(media.rows.isEmpty())
    }

    @Test
    fun recordingsInTheAppsOwnFolderExpireToo() {
        // Without the media store (Android 9 and older) recordings stay in the app's own folder.
        val store = RecordingStore(context, AppLogger(log), prefs, null)
        // A null fourth argument gives a store without the media store, writing under
        // filesDir/recordings; this separate manager has its retention fixed at DAYS_7, whatever
        // the container's settings are.
        val recording = RecordingManager(store, container.clock, container.scope, AppLogger(log), { true }, { SettingsRequest.DAYS_7 })
        // Frames go straight to this manager's writer, not through the container's audio capture.
        val entry = record(recording, "s2") { recording.writer.offer(it) }.result.entry
        assertEquals(File(context.filesDir, "recordings/" + entry.displayName).path, entry.localPath)
        // 44 header bytes plus 32 000 data bytes.
        assertEquals(32044, bytesOf(entry).size)
        age(7)
        // Seven days on, the DAYS_7 retention removes the recording and deletes its file.
        assertEquals(CleanupReport(1, 1, 0, null), recording.cleanup().value)
        assertFalse(File(entry.localPath).exists())
    }

    @Test
    fun aNewLocationIsKeptOnlyOnceItCanBeWrittenAndTheNextRecordingGoesThere() = runBlocking {
        val recording = container.lessonRepo
        val locations = recording.store.locations
        // The default location is the Recordings folder.
        assertEquals(StorageLocation.RECORDINGS, locations.currentTier())
        assertEquals("Recordings/译匣子", recording.store.location())

        // Saving MUSIC needs no tree URI, and the choice is stored in preferences as "music".
        assertTrue(locations.saveLocation(StorageLocation.MUSIC, null).isSuccess)
        assertEquals("music", prefs.value.getString("recording.location.tier", null))
        // The probe file is written and removed again.
        assertTrue(media.rows.isEmpty())
        record(recording, "s3")
        // The next recording is placed under Music.
        assertEquals("Music/译匣子", media.rows.values.single().getAsString("relative_path"))

        // A system folder needs its tree; one that cannot be written leaves the location as it was.
        val noTree = locations.saveLocation(StorageLocation.SAF_TREE, " ") as AppResult.Failure
        // A blank tree URI fails with LOCAL_AUDIO_RECORD_FAILED.
        assertEquals("LOCAL_AUDIO_RECORD_FAILED", noTree.error.code)
        // A tree the app cannot write fails as retryable, and its message names the Music folder
        // still in use; the saved tier and tree URI stay unchanged.
        val unwritable = locations.saveLocation(StorageLocation.SAF_TREE, "content://app.example.docs/tree/primary%3AA") as AppResult.Failure
        assertTrue(unwritable.error.retryable)
        assertTrue(unwritable.error.displayMessage(), unwritable.error.displayMessage().contains("音乐（Music）"))
        assertEquals(StorageLocation.MUSIC, locations.currentTier())
        assertNull(locations.currentTreeUri())
    }
}
