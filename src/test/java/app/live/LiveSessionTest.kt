/*
 * Builds one LiveFixture and an AudioCapture whose encoded packets go straight into SendAudioFrame
 * on the fixture's controller, so microphone bytes reach the backend through the controller as the
 * app sends them. The init block installs the draft and codec-switch handlers and a
 * ShadowAudioRecord source that returns a tone, so reading needs no hardware. Each test starts the
 * link first and then opens the microphone itself. tearDown stops capture first, then clears the
 * shadow source, then stops the link.
 */
package app.live

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import app.audio.AudioCapture
import app.capture.CaptureHost
import app.live.LiveFixture.Companion.waitFor
import app.translate.ui.Final
import com.privitro.translate.audio.opus.NativeOpusEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAudioRecord

/**
 * A whole session against the stub backend: the microphone (fed through ShadowAudioRecord) is read,
 * encoded by the native encoders and sent; drafts turn into finals, acks and usage ticks flow, the
 * server's codec switch is answered, and the session ends on stop or when the quota runs out.
 */
@RunWith(RobolectricTestRunner::class)
class LiveSessionTest {
    private val link = LiveFixture("flac")
    /**
     * Each packet is sent with runBlocking inside the capture callback, its millisecond offset
     * widened to Long; the callback's third argument is ignored. The encoder factory passes on the
     * frame length and bitrate it is given, with 5 as a fixed third argument.
     */
    private val capture = AudioCapture(
        link.clock, link.scope,
        { packet, ms, _ -> runBlocking { SendAudioFrame(link.controller, ms.toLong(), packet.bytes)() } },
        link.log,
        { frameMs, bitrate -> NativeOpusEncoder(frameMs, bitrate, 5) },
    )
    private val host = CaptureHost(capture)

    init {
        // The handlers LivePresenter registers for these frames.
        link.controller.onDraftMessage = { host.setAudioFormat(it.audio) }
        // The config that switchCodec returns is sent back to the server at once, from inside the
        // controller's handler.
        link.controller.onAudioSwitch = { link.controller.sendConfig(host.switchCodec(it)) }
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            // Every read sleeps 2 ms, so the read loop is paced rather than spinning, then fills
            // the whole requested span and reports the full size as read.
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                Thread.sleep(2)
                val tone = link.frame(4000)
                // The index wraps with i % tone.size, so a request longer than one tone frame
                // repeats it from its start.
                for (i in 0 until sizeInBytes) audioData[offsetInBytes + i] = tone[i % tone.size]
                return sizeInBytes
            }
        })
    }

    @After
    fun tearDown() {
        host.stopCapture()
        ShadowAudioRecord.clearSource()
        link.stop()
    }

    /** Opens the microphone as LivePresenter does once the server confirmed the session. */
    private fun openMicrophone() {
        // The buffer is 1280 bytes times the capture's bufferMultiplier; 16000 Hz mono 16-bit is
        // 32000 bytes a second, so 1280 bytes hold 40 ms.
        val record = AudioRecord(
            MediaRecorder.AudioSource.VOICE_RECOGNITION, 16000, AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT, 1280 * capture.bufferMultiplier,
        )
        record.startRecording()
        capture.record = record
        capture.isCapturing = true
        // The read loop runs on Dispatchers.IO in the capture's scope, so it keeps reading while
        // the test thread blocks in waitFor.
        capture.readJob = capture.scope.launch(Dispatchers.IO) { capture.readLoop(record) }
    }

    private fun finals() = link.store.current.lines.filter { it.state is Final }

    @Test
    fun microphoneAudioBecomesSubtitlesUntilTheUserStops() {
        link.start()
        openMicrophone()
        waitFor { finals().size >= 2 }
        val session = link.session()
        // Only the first four bytes of the first flac frame are checked; a FLAC stream begins with
        // the marker fLaC.
        assertEquals("fLaC", String(session.firstFrames.getValue("flac"), 0, 4))
        assertTrue(finals()[0].state.text.startsWith("第 1 段：3.0 秒"))
        assertTrue(session.received.any { it.startsWith("ack ") })
        // Usage ticks are awaited until 6 s are billed, and the store's own elapsed time must have
        // reached at least as much.
        waitFor { link.store.current.billedMs >= 6_000L }
        assertTrue(link.store.elapsedMs >= 6_000L)

        // Capture stops before the stop frame is sent, so no audio follows it; the test then waits
        // for the backend to see the session end.
        host.stopCapture()
        link.controller.sendStop("user")
        waitFor { session.ended }
    }

    @Test
    fun theServersCodecSwitchIsTakenAndAcknowledged() {
        // The backend asks for the switch 1 s into the session, so the test waits for the ack of
        // switch 1 and then for the first Opus frame.
        link.backend.state["live.switchAfterMs"] = 1_000L
        link.backend.state["live.switchTo"] = "opus"
        link.start()
        openMicrophone()
        val session = link.session()
        waitFor { session.received.contains("codecSwitchAck 1 true") }
        waitFor { session.firstFrames.containsKey("opus") }
        // An Opus packet: a two-byte length, then that many bytes.
        val opus = session.firstFrames.getValue("opus")
        // For a 42-byte packet, bytes 0 and 1 must read 0x00 0x28, which is 40.
        assertEquals(opus.size - 2, (opus[0].toInt() and 0xFF) shl 8 or (opus[1].toInt() and 0xFF))
        assertEquals(2, capture.activeCodec)
    }

    @Test
    fun runningOutOfQuotaEndsTheSession() {
        // With a 4 s quota the session ends without a stop from the test: the phase reaches ENDED,
        // the reason and the error code both name the quota, and the last quota callback reported
        // 0 ms left.
        link.backend.state["live.quotaMs"] = 4_000L
        var remaining: Long? = null
        link.controller.onQuotaRemaining = { remaining = it }
        link.start()
        openMicrophone()
        waitFor { link.store.current.phase == LivePhase.ENDED }
        assertEquals("quota_exceeded", link.store.current.endReason)
        assertEquals("QUOTA_EXCEEDED", link.store.current.lastError?.code)
        assertEquals(0L, remaining)
    }
}
