package app.live.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import app.live.TranscriptEntry

class AutoTitleFillJob(
    private val latestIndex: Int?,
    private val lines: List<TranscriptEntry>,
    private val ttsEngine: TtsEngine,
    private val autoSpeakEnabled: MutableState<Boolean>,
    private val delaySeconds: MutableState<Int>,
    private val voice: MutableState<String>,
    private val speechRate: MutableState<Float>
) : suspend (CoroutineScope) -> Unit {

    /**
     * Speaks the trimmed text of the transcript line at latestIndex. It does nothing when auto-speak is
     * off, latestIndex is null or the text is blank.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        if (!autoSpeakEnabled.value || latestIndex == null) {
            return
        }
        val text: String = lines.getOrNull(latestIndex)?.text?.trim() ?: ""
        if (text.isEmpty()) {
            return
        }
        if (delaySeconds.value > 0) {
            // Seconds become milliseconds, so 3 gives 3000. Zero or a negative value skips the
            // wait.
            delay(delaySeconds.value * 1000L)
        }
        // Voice and rate are read after the delay, so changes made while waiting still apply.
        val value: String = voice.value
        val floatValue: Float = speechRate.value
        ttsEngine.speak(text, value, floatValue)
    }
}
