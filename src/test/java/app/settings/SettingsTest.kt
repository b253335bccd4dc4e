/*
 * Checks the settings screen wired as the settings route wires it. A theme and a draft alpha
 * clicked there are written through the container's settings store and read back, from the same
 * preferences store, as the theme prefs the app uses; a new holder reads them too, as after a
 * restart. A second test checks that the help screen shows its texts and passes on the agreement
 * link that was clicked.
 */
package app.settings

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.datastore.preferences.core.edit
import app.meeting.AnalyticsHolder
import app.theme.ThemePrefs
import app.ui.ThemeMode
import com.privitro.translate.app.TranslateApp
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.host.click
import stubs.host.settle
import stubs.host.texts

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val container = (RuntimeEnvironment.getApplication() as TranslateApp).container

    /** The settings screen wired to the container's store as the settings route wires it. */
    private fun settingsScreen(): ComponentActivity {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val store = container.settingsStore
        activity.setContent {
            // Until the store's first emission, the screen shows the default Settings.
            val s by store.settings.collectAsState(initial = Settings())
            // The draft alpha options show as percentages, 0.62 as "62%" and 0.72 as "72%"; the
            // store writes launched on the container's scope finish later, so the test waits for
            // them with until.
            SettingsScreen(
                state = SettingsState(s.fontSize, s.showDraft, s.draftAlpha, listOf(0.55f, 0.62f, 0.72f), s.holdUncertain, s.themeMode, false),
                onBackToAccount = {},
                onSizeChange = { container.scope.launch { store.setFontSize(it) } },
                onDraftLayerChange = {},
                onDraftAlphaChange = { container.scope.launch { store.setDraftAlpha(it) } },
                onMaskChange = {},
                onThemeModeChange = { container.scope.launch { store.setThemeMode(it) } },
                onSceneChange = {},
            )
        }
        settle()
        return activity
    }

    /**
     * Gives up silently after 10 s, and the assertion that follows reports the failure.
     */
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            // Settling each round lets Compose apply the recompositions that the store's new
            // values cause.
            settle()
        }
    }

    @Test
    fun themeAndScaleChosenInSettingsReachTheAppThemeAndSurviveARestart() = runBlocking {
        // Clears the stored preferences so that earlier choices can't make the test pass.
        container.context.dataStore.edit { it.clear() }
        val activity = settingsScreen()
        assertTrue(texts(activity).containsAll(listOf("跟随系统", "浅色", "深色", "62%")))
        click(activity, "深色")
        click(activity, "72%")
        // Both writes must have landed: dark mode and 0.72.
        until { runBlocking { container.analyticsHolder.store.flow.first() } == ThemePrefs(ThemeMode.DARK, 0.72f) }
        assertEquals(ThemePrefs(ThemeMode.DARK, 0.72f), container.analyticsHolder.store.flow.first())
        // After a restart the app's theme reads the same choice from what was stored.
        assertEquals(ThemePrefs(ThemeMode.DARK, 0.72f), AnalyticsHolder(container.context).store.flow.first())
    }

    @Test
    fun helpShowsTheAgreementsAndTheHelpTexts() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var opened: AgreementLink? = null
        activity.setContent { HelpScreen({}, onOpenAgreement = { opened = it }) }
        settle()
        val shown = texts(activity)
        assertTrue(shown.toString(), "说明与帮助" in shown && shown.any { it.contains("草稿") })
        // The expected link comes from buildAgreementLinks(null); clicking its title must hand
        // back an equal link.
        val first = buildAgreementLinks(null).first()
        click(activity, first.title)
        assertEquals(first, opened)
    }
}
