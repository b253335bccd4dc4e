package app.live.ui

import android.os.Looper
import android.speech.tts.TextToSpeech
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.live.UiLine
import app.translate.ui.Final
import app.ui.TranslateTheme
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import stubs.host.click
import stubs.host.node
import stubs.host.settle
import stubs.host.unstickComposeDispatcher

/** Read-aloud of the live tab's lines with the system's text-to-speech. */
@RunWith(RobolectricTestRunner::class)
class ReadAloudTest {
    @Test
    fun switchedOnItReadsTheNewestFinalLineAfterTheDelay() {
        unstickComposeDispatcher()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val lines = listOf(UiLine(2, "second", Final("第二句", 0, false), 2), UiLine(1, "first", Final("第一句", 0, false), 1))
        activity.setContent { TranslateTheme(darkTheme = false) { TtsEntry(lines) } }
        settle()
        click(activity, "语音播报")
        // The sheet's switch, named by its description.
        node(activity) { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("语音播报") }
            .config[SemanticsActions.OnClick].action!!()
        settle()
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // Nothing is spoken before the engine reports that it has started.
        assertNull(tts.lastSpokenText)
        // The device's speech service reports it has started, as it does once bound.
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        // One second later (the default delay) the newest line is read.
        val end = System.currentTimeMillis() + 5_000
        // Each pass moves the main looper's clock on by 50 ms and also waits 20 ms of real time;
        // the 5 s bound is wall-clock time.
        while (tts.lastSpokenText == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertEquals("第二句", tts.lastSpokenText)
    }
}
