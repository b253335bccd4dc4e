package stubs.host

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowStatFs
import stubs.backend.StubBackend

/**
 * The device's storage, network, media store, package manager and hinge, which Robolectric's own
 * do not give: a 4 GB volume with 4 GB free, a network that reaches the internet, a media store
 * that takes the app's audio rows (returned), installs allowed, the installed app signed as the
 * package [release] (the backend's, when given), and a hinge-angle sensor at [hinge] degrees when
 * given (a foldable's; see ShadowHingeSensorManager).
 */
fun standInDevice(hinge: Float? = null, release: String? = null): FakeMediaStore {
    ShadowStatFs.registerStats("/", 1 shl 20, 1 shl 20, 1 shl 20)
    val context = RuntimeEnvironment.getApplication()
    val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
    val capabilities = ShadowNetworkCapabilities.newInstance()
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    val pm = context.packageManager
    shadowOf(pm).setCanRequestPackageInstalls(true)
    if (release != null) {
        val flags = PackageManager.PackageInfoFlags.of(PackageManager.GET_SIGNING_CERTIFICATES.toLong())
        shadowOf(pm).getInternalMutablePackageInfo(context.packageName).signingInfo = pm.getPackageArchiveInfo(release, flags)!!.signingInfo
    }
    hingeAngle = hinge
    if (hinge != null) shadowOf(context.getSystemService(SensorManager::class.java)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_HINGE_ANGLE))
    return Robolectric.setupContentProvider(FakeMediaStore::class.java, "media")
}

/**
 * Stand-in for the device: starts the app under Robolectric the way Android does, from the
 * manifest (the Application, then the launcher activity through its lifecycle), against the stub
 * backend on this machine. When the screen settles it prints the texts shown and writes a PNG of
 * the screen to target/start.png (after tapping the texts given in -Dstart.click, if any). It is the app's start, not a test (see README).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowBoundTextToSpeech::class, ShadowHingeSensorManager::class, ShadowApkVerifier::class, ShadowParsedSigningInfo::class])
class StartApp {
    @Test
    fun start() {
        System.getProperty("start.qualifiers")?.let { RuntimeEnvironment.setQualifiers(it) }
        standInDevice(System.getProperty("start.hinge")?.toFloatOrNull(), System.getProperty("start.release"))
        val context = RuntimeEnvironment.getApplication()
        val launch: Intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(cls, launch).setup().get()
        settle()
        // Frames come with the clock, as a phone's at 60 a second (an open menu asks for them without end).
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        // The system's permission dialog, answered as a user who allows what the app asks for.
        var answered: Any? = null
        fun allow() {
            val request = shadowOf(activity).lastRequestedPermission?.takeIf { it !== answered } ?: return
            answered = request
            shadowOf(context).grantPermissions(*request.requestedPermissions)
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
            settle()
        }
        // -Dstart.click=A,B taps the texts A, then B, as a user would.
        System.getProperty("start.click")?.takeIf { it.isNotEmpty() }?.split(',')?.forEach { click(activity, it); settle(); allow() }
        println("== Screen texts")
        texts(activity).forEach(::println)
        screenshot(activity, File("target/start.png"))
        println("== Screenshot: target/start.png")
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val backend = StubBackend()
            val server = backend.start()
            System.setProperty("translate.server", server)
            // The device's installed app is signed as the backend's release, which its first call makes.
            java.net.URL("$server/translate/v1/app/latest").readText()
            System.setProperty("start.release", backend.state["update.file"] as String)
            val result = JUnitCore.runClasses(StartApp::class.java)
            result.failures.forEach { println(it.trace) }
            backend.stop()
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
