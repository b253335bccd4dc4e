/*
 * End-to-end tests of the live interpretation presenter taken from the app's container, run
 * against a stub backend shared by the class, with Robolectric's microphone fed a square wave from
 * init. A test signs in through the account-screen helper and starts the presenter, either by
 * clicking in a LiveScreen composed inside a ComponentActivity or by calling start(). It then
 * polls with until, often settling the main looper in the same loop, for presenter state, for the
 * backend's session record under "live.sessions" or for rows in the history store. tearDown stops
 * the presenter, clears the audio source, destroys any activity and finally settles, in that
 * order.
 */
package app.live

import android.Manifest
import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.live.ui.LiveScreen
import app.live.ui.LiveSessionLambda
import app.meeting.LivePresenterActions
import app.ui.TranslateTheme
import app.auth.signInOnAccountScreen
import app.auth.until
import app.translate.ui.Draft
import app.translate.ui.Final
import com.privitro.translate.app.TranslateApp
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import stubs.backend.LiveSession
import stubs.backend.StubBackend
import stubs.host.click
import stubs.host.settle
import stubs.host.standInDevice
import stubs.host.texts
import stubs.host.unstickComposeDispatcher

/**
 * Interpretation as the live tab starts it: the container's presenter, against the stub backend,
 * with the microphone fed through ShadowAudioRecord.
 */
@RunWith(RobolectricTestRunner::class)
class LivePresenterTest {
    private val container = (RuntimeEnvironment.getApplication() as TranslateApp).container
    private val presenter = container.progressRepo
    /**
     * Its rows are counted once a session's recording has been saved.
     */
    private val media = standInDevice()

    init {
        // Runs for every test instance, so each test's capture reads the square wave.
        feedMicrophone()
    }

    private var shown: ActivityController<ComponentActivity>? = null

    @After
    fun tearDown() {
        // The presenter is stopped before the microphone source is cleared and the activity
        // destroyed; settle() then runs whatever these steps queued.
        presenter.stop()
        ShadowAudioRecord.clearSource()
        shown?.destroy()
        settle()
    }

    /** The live tab over the container's presenter. */
    private fun showLiveTab(): Activity {
        val app = RuntimeEnvironment.getApplication()
        // The record permission is granted before the tab is composed, so a click can start
        // capture.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        unstickComposeDispatcher()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().also { shown = it }.get()
        activity.setContent { TranslateTheme(darkTheme = false) { LiveScreen(presenter) } }
        settle()
        return activity
    }

    private fun signIn(email: String, remainingMs: Long = 600_000L) {
        signInOnAccountScreen(container, backend, email, remainingMs)
        // Waits until the quota is known, so that a later start() checks it against the signed-in
        // account.
        until { container.session.quotaState.value.remainingMs != null }
    }

    @Suppress("UNCHECKED_CAST")
    private fun serverSession(id: String) = (backend.state["live.sessions"] as Map<String, LiveSession>).getValue(id)

    private fun finals() = presenter.uiState.value.lines.filter { it.state is Final }

    @Test
    fun aSignedInUserInterpretsTheMicrophoneFromTheLiveTabAndFindsTheLinesInHistory() {
        signIn("live@example.com")
        presenter.setLanguagePair("ru", "zh", false)
        val tab = showLiveTab()
        click(tab, "开始同传")
        // Two finished lines are awaited; settling inside the loop lets the tab recompose while
        // the lines arrive.
        until { settle(); finals().size >= 2 }
        assertTrue(presenter.captureHost.audio.isCapturing)
        // A final may still get its tail revision: the tab shows it once settled (the newest: the
        // tab follows the latest line, and the first has scrolled away once the list is laid out).
        until { settle(); texts(tab).contains(finals().last().state.text) }
        val sessionId = presenter.uiState.value.sessionId!!
        val server = serverSession(sessionId)
        // The pair set before starting reaches the server's session record.
        assertEquals("ru" to "zh", server.source to server.target)

        // A draft is awaited so that stopping has one to drop, which the assertion after the stop
        // checks.
        until { settle(); presenter.uiState.value.lines.any { it.state is Draft } }
        click(tab, "停止同传")
        until { server.ended }
        assertFalse(presenter.uiState.value.isCapturing)
        until { settle(); texts(tab).contains("开始同传") }
        // Stopped, the session reads as ended and its last draft is gone.
        assertTrue(texts(tab).contains("已结束"))
        assertTrue(presenter.uiState.value.lines.none { it.state is Draft })
        val shown = finals().map { it.state.text }
        // History saving can lag behind the screen, so the test waits for the store to hold at
        // least as many lines and then compares the first ones by translation.
        until { runBlocking { container.historyStore.observeLines(sessionId).first() }.size >= shown.size }
        val saved = runBlocking { container.historyStore.observeLines(sessionId).first() }
        assertEquals(shown, saved.take(shown.size).map { it.translation })
        until { runBlocking { container.historyStore.observeSessions().first() }.single().endedAt != null }
        val row = runBlocking { container.historyStore.observeSessions().first() }.single()
        assertEquals(listOf(sessionId, "ru", "zh"), listOf(row.id, row.sourceLang, row.targetLang))
        // The saved row's line count matches the number of lines stored.
        assertEquals(saved.size, row.lineCount)
        // The session's audio is kept as its recording once the capture has ended.
        until { container.lessonRepo.state.value.lastSaved != null }
        // Exactly one recording row is created for the session.
        assertEquals(1, media.rows.size)
    }

    @Test
    fun aPickedSceneGivesTheSessionItsContextAndTermsAndTheToolsItsKeywordLearning() {
        signIn("scene@example.com")
        // Saves a scene whose context and terms should reach the session's config once it is
        // selected.
        runBlocking { container.saveScene(null, "遗传学", "遗传学课堂", listOf("DNA", "mRNA"), false) }
        val scene = container.sceneItems.single()
        container.selectScene(scene.id)
        presenter.start()
        until { presenter.uiState.value.sessionId != null }
        // The context and terms of the selected scene appear in the config built for the session.
        val config = presenter.repository.buildConfig()
        assertEquals("遗传学课堂", config.context)
        assertEquals(listOf("DNA", "mRNA"), config.terms)
        assertEquals(scene.id, presenter.uiState.value.scenePresetId)
        // The tools sheet's switch: AI keyword learning goes out with the session.
        LivePresenterActions(presenter, 3)(true)
        // The switch sets the flag in both the config and the UI state.
        assertEquals(true, presenter.repository.buildConfig().autoSummarizeTerms)
        assertTrue(presenter.uiState.value.autoSummarizeTerms)
        // Picked again, the scene is let go.
        container.selectScene(scene.id)
        // Selecting the scene that is already selected clears the selection, and its terms leave
        // the config with it.
        assertNull(container.selectedSceneId.value)
        assertEquals(emptyList<String>(), presenter.repository.buildConfig().terms)
    }

    @Test
    fun anotherLanguagePairRestartsTheRunningSessionWithIt() {
        signIn("pair@example.com")
        presenter.setLanguagePair("en", "zh", false)
        presenter.start()
        until { presenter.uiState.value.language.entryAdvertised && presenter.captureHost.audio.isCapturing }
        val first = presenter.uiState.value.sessionId!!
        // Switching the pair while capturing makes the presenter start a new session: the test
        // waits for a different id with capture running, checks the new pair on the server and
        // waits for the old session to end.
        LiveSessionLambda(presenter, 0)("ja", "zh")
        until { presenter.uiState.value.sessionId.let { it != null && it != first } && presenter.captureHost.audio.isCapturing }
        val server = serverSession(presenter.uiState.value.sessionId!!)
        until { server.started }
        assertEquals("ja" to "zh", server.source to server.target)
        until { serverSession(first).ended }
    }

    @Test
    fun startChecksTheNetworkThenTheSignInThenTheQuota() {
        var loginAsked = 0
        presenter.setOnStop { loginAsked++ }
        presenter.isNetworkAvailable = { false }
        // With no network, start() fails with a network error code before asking for a sign-in, so
        // the stop callback stays at 0.
        presenter.start()
        assertEquals("LOCAL_NETWORK_UNREACHABLE", presenter.uiState.value.error?.code)
        assertEquals(0, loginAsked)

        presenter.isNetworkAvailable = { true }
        // With the network up but no one signed in, start() calls the stop callback once.
        presenter.start()
        assertEquals(1, loginAsked)

        signIn("empty@example.com", remainingMs = 0L)
        // Signed in with zero quota remaining, start() reports the quota error, marks the quota as
        // exhausted and does not capture.
        presenter.start()
        assertEquals("QUOTA_EXCEEDED", presenter.uiState.value.error?.code)
        assertTrue(presenter.uiState.value.quotaExhausted)
        assertFalse(presenter.uiState.value.isCapturing)
    }

    @Test
    fun quotaRunningOutStopsTheSessionWithTheAppsMessage() {
        // With the backend's quota set to 4 s, the session runs out quickly; the finally block
        // puts back 30 × 60,000 = 1,800,000 ms, because the backend is shared with later tests.
        backend.state["live.quotaMs"] = 4_000L
        var purchase = 0
        presenter.setOnPause { purchase++ }
        try {
            signIn("short@example.com")
            presenter.start()
            until { presenter.uiState.value.endedNotice != null }
            assertEquals("额度已用完，可充值继续", presenter.uiState.value.endedNotice)
            until { !presenter.captureHost.audio.isCapturing }
            // Running out of quota calls the pause callback exactly once.
            assertEquals(1, purchase)
        } finally {
            backend.state["live.quotaMs"] = 30 * 60_000L
        }
    }

    /** The live tab once the server has sent its language table and lets the session pick. */
    private fun showPickableLiveTab(): Activity {
        // The presenter is readied and the language table loaded before the tab is shown, so the
        // pair picker has languages to offer.
        runBlocking { presenter.awaitReady() }
        presenter.setLanguagePair("en", "zh", true)
        presenter.applyLiveConfig(true)
        runBlocking { presenter.loadLanguages() }
        return showLiveTab()
    }

    @Test
    fun thePairPickerOfTheLiveTabChangesTheSessionsLanguages() {
        val tab = showPickableLiveTab()
        // The picker opens from the current pair label; confirming applies the new pair and closes
        // the sheet.
        click(tab, "英语 → 中文")
        click(tab, "俄语")
        click(tab, "确认")
        assertEquals("ru" to "zh", presenter.uiState.value.language.let { it.requestedSource to it.requestedTarget })
        assertTrue(texts(tab).contains("俄语 → 中文"))
        assertFalse(texts(tab).contains("确认"))
    }

    @Test
    fun multiLanguageNeedsTwoLanguagesThenCostsOneTimesAndSetsTheTargets() {
        val tab = showPickableLiveTab()
        click(tab, "英语 → 中文")
        click(tab, "多语言")
        val hint = "多语言至少选 2 种（2 种 = 1×，每多 1 种 +1×）"
        // With one language chosen, the hint is shown, the count reads 1/10 and the cost has no
        // value; adding a second gives 2/10 at 1x and removes the hint.
        assertTrue(texts(tab).containsAll(listOf(hint, "语言(1/10)", "消耗倍数: —")))
        click(tab, "英语")
        assertFalse(texts(tab).contains(hint))
        assertTrue(texts(tab).containsAll(listOf("语言(2/10)", "消耗倍数: 1x")))
        click(tab, "确认")
        // The chosen languages become the targets: zh and en.
        assertEquals(setOf("zh", "en"), presenter.uiState.value.targetLangs.toSet())
        // The next session starts with both targets.
        signIn("multi@example.com")
        presenter.start()
        until { presenter.uiState.value.sessionId != null }
        val server = serverSession(presenter.uiState.value.sessionId!!)
        until { server.started }
        assertEquals(setOf("zh", "en"), server.targets.toSet())
    }

    companion object {
        /** Started before this class's tests, with the app pointed at it. */
        @ClassRule
        @JvmField
        val backend = StubBackend()
    }
}
