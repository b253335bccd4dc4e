package app.live.ui

import android.content.Context
import android.speech.tts.TextToSpeech
import android.speech.tts.Voice
import kotlinx.coroutines.delay

class TtsEngine(context: Context) {
    var pendingText: String? = null
    var voices: List<Voice> = emptyList()
    var ready: Boolean = false
    /**
     * Uses the application context so the engine never holds on to an Activity.
     */
    val tts: TextToSpeech = TextToSpeech(context.applicationContext, TtsInitListener(this))

    fun speak(text: String, voiceName: String?, speed: Float) {
        if (text.isBlank()) {
            return
        }
        // Engine not ready yet: remember the text.
        if (!this.ready) {
            // Only the latest text is kept; an earlier pending line is overwritten.
            this.pendingText = text
            return
        }
        // Any exception from the TTS calls is swallowed, so speak never throws.
        runCatching {
            val voice = this.voices.firstOrNull { it.name == voiceName }
            // If no voice has this name, the voice set earlier stays in use.
            if (voice != null) {
                this.tts.setVoice(voice)
            }
            // For example, 3.0 becomes 2.0 and 0.1 becomes 0.5.
            this.tts.setSpeechRate(speed.coerceIn(0.5f, 2.0f))
            // Queue mode 0 is QUEUE_FLUSH: this line cuts off whatever is currently being spoken.
            this.tts.speak(text, 0, null, "tts-line")
        }
    }

    /** Waits, about 4 s at most, for the engine to finish starting. */
    suspend fun awaitReady() {
        var i = 0
        while (!ready && i < 20) {
            delay(200L)
            i++
        }
    }

    /** Reads the sample sentence with [voiceName] at [speed]. */
    fun preview(voiceName: String?, speed: Float) {
        speak("这是一句试听。开始同传以后，定稿的每一句都会这样读出来。", voiceName, speed)
    }

    fun shutdown() {
        tts.shutdown()
    }
}
