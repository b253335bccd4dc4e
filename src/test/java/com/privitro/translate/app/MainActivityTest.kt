package com.privitro.translate.app

import android.Manifest
import android.content.pm.ActivityInfo
import android.os.Looper
import app.auth.signInOnAccountScreen
import app.live.feedMicrophone
import java.time.Duration
import kotlin.math.roundToInt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAudioRecord
import stubs.backend.StubBackend
import stubs.host.bounds
import stubs.host.click
import stubs.host.settle
import stubs.host.standInDevice
import stubs.host.texts
import stubs.host.unstickComposeDispatcher

/** The app from its launcher activity: the legal gate on first run, then the tabs and their routes. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val tabs = listOf("翻译", "历史", "AI 助手", "账号")

    /** Lets the main looper run, its clock moving on, until [done] or ten seconds have passed. */
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    /** Starts the launcher activity on the stand-in device, and accepts the first run. */
    private fun startAccepted(): MainActivity {
        unstickComposeDispatcher()
        standInDevice()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        until { "同意并继续" in texts(activity) }
        click(activity, "同意并继续")
        until { texts(activity).containsAll(tabs) }
        return activity
    }

    /** Taps [text] and waits until the screen shows [shows]. */
    private fun open(activity: MainActivity, text: String, shows: String) {
        click(activity, text)
        until { shows in texts(activity) }
        assertTrue("$text: ${texts(activity)}", shows in texts(activity))
    }

    @Test
    fun firstRunAcceptedOpensTheTabsAtTheBottomAndEachTabItsScreen() {
        val activity = startAccepted()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
        assertEquals(1, tabs.map { bounds(activity, it).center.y.roundToInt() }.distinct().size)
        assertTrue("开始同传" in texts(activity))
        open(activity, "历史", "还没有历史会话")
        open(activity, "AI 助手", "保存预设")
    }

    @Test
    fun aSignedOutStartOpensTheSignInAndTheAccountPageItsMeetings() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val activity = startAccepted()
        val container = (activity.application as TranslateApp).container
        // Signed out: the sign-in of a test before this one is kept in the app's stores.
        container.session.clear()
        open(activity, "开始同传", "邮箱")
        signInOnAccountScreen(container, backend, "rows@example.com")
        until { settle(); "会议" in texts(activity) }
        open(activity, "会议", "加入会议")
    }

    @Test
    fun quotaRunningOutMidSessionOpensTheSettings() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        feedMicrophone()
        backend.state["live.quotaMs"] = 4_000L
        try {
            val activity = startAccepted()
            signInOnAccountScreen((activity.application as TranslateApp).container, backend, "short@example.com")
            click(activity, "开始同传")
            // The session's end comes on the link's thread; the route navigates on the main one.
            until { settle(); "显示与字幕" in texts(activity) }
            assertTrue("显示与字幕" in texts(activity))
        } finally {
            backend.state["live.quotaMs"] = 30 * 60_000L
            ShadowAudioRecord.clearSource()
            // The other tests start with no history on the server.
            (backend.state["history.sessions"] as MutableMap<*, *>).clear()
        }
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    fun wideScreensRotateFreelyWithTheTabsInARail() {
        val activity = startAccepted()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.requestedOrientation)
        assertEquals(1, tabs.map { bounds(activity, it).center.x.roundToInt() }.distinct().size)
    }

    @Test
    fun decliningTheFirstRunLeaves() {
        unstickComposeDispatcher()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        until { "暂不使用" in texts(activity) }
        click(activity, "暂不使用")
        assertTrue(activity.isFinishing)
    }

    companion object {
        /** Started before this class's tests, with the app pointed at it. */
        @ClassRule
        @JvmField
        val backend = StubBackend()
    }
}
