/*
 * Tests the update repository against the stub backend through the Updates fixture, with APK
 * verification shadowed. UpdateTest covers the download path: finding a newer release, a download
 * cut once and resumed with a Range request, the installer opened with a content URI, a forced
 * update that waits for install permission, and a package rejected because of its hash.
 * UpdateRulesTest covers the rules of a check: when a release counts as forced, an ignored
 * version, metered versus Wi-Fi networks, restoring a downloaded package after a restart, and too
 * little free space. Each test builds a new fixture and stops it afterwards.
 */
package app.update

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.settings.UpdateOverlay
import app.ui.TranslateTheme
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.host.ShadowApkVerifier
import stubs.host.ShadowParsedSigningInfo
import stubs.host.node
import stubs.host.settle
import stubs.host.standInDevice

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowApkVerifier::class, ShadowParsedSigningInfo::class])
class UpdateTest {
    /**
     * A fresh fixture for each test, stopped in tearDown.
     */
    private lateinit var u: Updates

    @Before
    fun setUp() {
        u = Updates()
    }

    @After
    fun tearDown() = u.stop()

    @Test
    fun findsTheNewerReleaseResumesAnInterruptedDownloadAndReachesTheInstaller() = runBlocking {
        // The stub cuts the first download short, so the repository must resume it.
        u.backend.state["update.cutOnce"] = true
        u.repo.checkManually()
        val available = u.repo.updateState.value.let { it as? UpdateAvailable ?: error(it.toString()) }
        // The release offered is one version code above the installed app.
        assertEquals(AppEnvironment(u.context, app.core.SystemClock).versionCode + 1, available.versionCode)
        // The device allows installs, and its installed app carries the key the release is signed with.
        standInDevice(release = u.backend.state["update.file"] as String)

        u.repo.downloadLatest()

        // The stub records each download request's Range header: the first entry is "-", and the
        // second asks to start from a byte offset of at least 1.
        val ranges = u.backend.state["update.ranges"] as List<*>
        assertEquals("-", ranges[0])
        assertTrue(ranges.toString(), ranges[1].toString().matches(Regex("bytes=[1-9][0-9]*-")))
        assertTrue(u.repo.updateState.value.toString(), u.repo.updateState.value is UpdateReady)
        // Once the package is ready, the installer is opened with the package's MIME type through
        // a content URI, not a file path.
        val intent = shadowOf(u.context).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("application/vnd.android.package-archive", intent.type)
        assertEquals("content", intent.data!!.scheme)
    }

    @Test
    fun aForcedUpdateInstallsOnceTheUserAllowsInstallsAndComesBack() = runBlocking<Unit> {
        u.backend.state["update.force"] = true
        u.repo.checkManually()
        standInDevice(release = u.backend.state["update.file"] as String)
        // Installs from this app are not yet allowed when the download finishes.
        shadowOf(u.context.packageManager).setCanRequestPackageInstalls(false)
        u.repo.downloadLatest()
        val shown = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        shown.get().setContent { TranslateTheme(darkTheme = false) { UpdateOverlay(u.repo) } }
        settle()
        // Finds the element whose child shows "立即安装" and reads its Disabled flag.
        fun installDisabled() = SemanticsProperties.Disabled in node(shown.get()) { n ->
            n.children.any { c -> c.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "立即安装" } }
        }.config
        assertTrue(installDisabled())
        // The user allows installs from this app in the system settings, then returns.
        shadowOf(u.context.packageManager).setCanRequestPackageInstalls(true)
        // After the resume, the overlay sees the new permission.
        shown.pause().resume()
        settle()
        assertFalse(installDisabled())
        // What Compose's dispatchers still have queued runs now, or later tests' screens stop
        // recomposing.
        shown.destroy()
        settle()
    }

    @Test
    fun aPackageWhoseHashIsWrongIsRejected() = runBlocking {
        // A hash that doesn't match the package makes the download fail its check, and no
        // installer is started.
        u.backend.state["update.sha256"] = "0".repeat(64)
        u.repo.checkManually()
        u.repo.downloadLatest()
        val failed = u.repo.updateState.value as UpdateFailed
        assertTrue(failed.reason, failed.reason.contains("校验失败"))
        assertEquals(null, shadowOf(u.context).nextStartedActivity)
    }
}

@RunWith(RobolectricTestRunner::class)
class UpdateRulesTest {
    private lateinit var u: Updates

    @Before
    fun setUp() {
        u = Updates()
    }

    @After
    fun tearDown() = u.stop()

    /**
     * Makes the given connection type the active, connected network.
     */
    private fun network(type: Int) {
        val cm = u.context.getSystemService(android.net.ConnectivityManager::class.java)
        shadowOf(cm).setActiveNetworkInfo(
            org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, type, 0, true, android.net.NetworkInfo.State.CONNECTED,
            )
        )
    }

    private fun state() = u.repo.updateState.value

    @Test
    fun forcedWhenTheReleaseSaysSoOrTheVersionIsBelowTheMinimum() = runBlocking {
        u.repo.checkManually()
        // A release is forced only when it says so or when the installed version is below its
        // minimum; 1 000 000 is above the installed code.
        assertFalse((state() as UpdateAvailable).forced)
        u.backend.state["update.force"] = true
        u.repo.checkManually()
        assertTrue((state() as UpdateAvailable).forced)
        u.backend.state["update.force"] = false
        u.backend.state["update.minVersionCode"] = 1_000_000
        u.repo.checkManually()
        assertTrue((state() as UpdateAvailable).forced)
    }

    @Test
    fun anIgnoredVersionStaysQuietUnlessForced() = runBlocking {
        u.repo.checkManually()
        // An ignored version keeps later checks idle, unless the release is forced.
        u.repo.ignoreUpdate()
        u.repo.checkManually()
        assertEquals(UpdateIdle, state())
        u.backend.state["update.force"] = true
        u.repo.checkManually()
        assertTrue(state() is UpdateAvailable)
    }

    @Test
    fun anAutomaticCheckAsksFirstOnAMeteredNetworkDownloadsOnWifiAndRestoresAfterARestart() = runBlocking {
        network(android.net.ConnectivityManager.TYPE_MOBILE)
        // On mobile data, the automatic check only shows the details, and no download request
        // reaches the stub.
        u.repo.checkIfDue()
        assertTrue((state() as UpdateAvailable).showDetails)
        assertTrue((u.backend.state["update.ranges"] as List<*>).isEmpty())

        network(android.net.ConnectivityManager.TYPE_WIFI)
        // Sets the last check far back so that the next automatic check is due.
        u.store.setLastCheckedAt(0L)
        u.repo.checkIfDue()
        val end = System.currentTimeMillis() + 10_000
        // On Wi-Fi the download runs in the background, so the test polls for UpdateReady for up
        // to 10 s.
        while (state() !is UpdateReady && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals(UpdateReady::class, state()::class)
        // Exactly one download request was made.
        assertEquals(1, (u.backend.state["update.ranges"] as List<*>).size)
        // After a restart the downloaded package is offered again without a new download.
        val restarted = u.repository()
        // A new repository finds the downloaded package and offers it as restored.
        assertTrue(restarted.restoreDownloaded())
        assertTrue((restarted.updateState.value as UpdateReady).restored)
    }

    @Test
    fun tooLittleFreeSpaceFailsTheCheck() = runBlocking {
        // With freeBlocks(10), the device reports too little free space, and the check ends in
        // UpdateFailed with the storage message.
        u.freeBlocks(10)
        u.repo.checkManually()
        assertTrue((state() as UpdateFailed).reason.startsWith("存储空间不足"))
    }
}
