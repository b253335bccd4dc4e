/*
 * Polls a TtsEngine until it reports ready, then copies the ready flag and its voice list into
 * Compose state.
 */
package app.live.ui

import android.speech.tts.Voice
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal object ReadyPoller {

    // Checks every 200 ms, at most 20 times, whether the engine has become ready.
    suspend fun pollReady(
        engine: TtsEngine?,
        readyState: MutableState<Boolean>,
        voicesState: MutableState<List<Voice>>,
    ) {
        var i = 0
        while (i < 20) {
            // A null engine never becomes ready, so the loop runs out all 20 delays, about 4 s,
            // and leaves both states untouched.
            if (engine != null && engine.ready) {
                readyState.value = true
                voicesState.value = engine.voices
                return
            }
            delay(200L)
            i++
        }
    }
}
