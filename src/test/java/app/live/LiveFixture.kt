package app.live

import app.core.Clock
import app.core.Logger
import app.meeting2.AudioFormat
import app.meeting2.ClientInfo
import app.meeting2.Hello
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.robolectric.shadows.ShadowAudioRecord
import stubs.backend.LiveSession
import stubs.backend.StubBackend

/** Feeds Robolectric's microphone a square wave, faster than real time. */
fun feedMicrophone() = ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
    override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
        Thread.sleep(2)
        for (i in 0 until sizeInBytes) audioData[offsetInBytes + i] = if (i / 8 % 2 == 0) 40 else -40
        return sizeInBytes
    }
})

/**
 * The live link as the container joins it (the socket, the client, the controller and its store),
 * against the stub backend. The hello.ok handler sends session.start, as LivePresenter's does.
 * Tests using it run under Robolectric: OkHttp must not meet the plain android.jar.
 */
internal class LiveFixture(codec: String = "pcm16") {
    val backend = StubBackend()
    val base = backend.start()
    val log = object : Logger {
        override fun i(tag: String, msg: String) = Unit
        override fun w(tag: String, msg: String, t: Throwable?) = Unit
    }
    val clock = object : Clock {
        override fun now() = System.currentTimeMillis()
    }
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    val socket = app.api.WsClient(base, { "token-1" }, clock, scope, log, groupIdProvider = { null })
    val client = app.meeting.WsClient(socket, scope, log)
    val store = TranscriptBuffer(clock, 200)
    val controller = LiveController(store, client, clock, scope, listOf(300L, 300L, 300L), log)
    val hello = Hello(1, ClientInfo("android", "0.1.0", "15", "device-1"), AudioFormat(codec), null, null)

    init {
        controller.onHelloOk = { controller.sendConfig(store.buildConfig()) }
    }

    fun start() {
        controller.receiveJob = scope.launch { controller.receiveLoop() }
        scope.launch { controller.runSession(hello) }
        waitFor { store.current.phase == LivePhase.LISTENING }
    }

    @Suppress("UNCHECKED_CAST")
    fun session(): LiveSession = (backend.state["live.sessions"] as Map<String, LiveSession>).values.single()

    /** One 20 ms frame of a tone at [amplitude]. */
    fun frame(amplitude: Int): ByteArray = ByteArray(640) { i ->
        val v = if (i / 2 % 8 < 4) amplitude else -amplitude
        (if (i % 2 == 0) v and 0xFF else v shr 8).toByte()
    }

    fun stop() {
        scope.cancel()
        backend.stop()
    }

    companion object {
        fun waitFor(timeoutMs: Long = 10_000L, condition: () -> Boolean) {
            val end = System.currentTimeMillis() + timeoutMs
            while (!condition()) {
                check(System.currentTimeMillis() < end) { "timed out" }
                Thread.sleep(20)
            }
        }
    }
}
