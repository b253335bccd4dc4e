package stubs.host

import android.content.pm.Signature
import android.content.pm.SigningDetails
import android.content.pm.SigningInfo
import android.content.pm.parsing.result.ParseInput
import android.content.pm.parsing.result.ParseResult
import android.hardware.Sensor
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.util.apk.ApkSignatureVerifier
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensorManager
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.util.ReflectionHelpers

/*
 * Stand-ins for the device's services where Robolectric's shadows stop short of a phone (the start
 * names them in its @Config; standInDevice() sets them up).
 */

/** The speech service: once bound it reports its start to the app's init listener, as a phone's does. */
@Implements(TextToSpeech::class)
class ShadowBoundTextToSpeech : ShadowTextToSpeech() {
    @Implementation
    override fun initTts(): Int {
        Handler(Looper.getMainLooper()).post { onInitListener.onInit(TextToSpeech.SUCCESS) }
        return TextToSpeech.SUCCESS
    }
}

/** The hinge's angle in degrees, which standInDevice() sets; null on a device without a hinge. */
internal var hingeAngle: Float? = null

/** The sensor service: a listener to the hinge-angle sensor gets its angle once registered, as an on-change sensor reports its value. */
@Implements(SensorManager::class)
class ShadowHingeSensorManager : ShadowSensorManager() {
    @Implementation
    override fun registerListener(listener: SensorEventListener, sensor: Sensor, rate: Int): Boolean {
        val angle = hingeAngle
        if (angle != null && sensor.type == Sensor.TYPE_HINGE_ANGLE) {
            Handler(Looper.getMainLooper()).post { listener.onSensorChanged(SensorEventBuilder.newBuilder(sensor, floatArrayOf(angle)).build()) }
        }
        return super.registerListener(listener, sensor, rate)
    }
}

/**
 * Robolectric can't memory-map a package to check its digests as a device does; the
 * certificates are read as the device reads them, without that pass.
 */
@Implements(ApkSignatureVerifier::class, isInAndroidSdk = false)
object ShadowApkVerifier {
    @JvmStatic
    @Implementation
    fun verify(input: ParseInput, path: String, minScheme: Int): ParseResult<SigningDetails> =
        ApkSignatureVerifier.unsafeGetCertsWithoutVerification(input, path, minScheme)
}

/** SigningInfo's certificates as the package parser found them (Robolectric's own keeps none). */
@Implements(SigningInfo::class)
class ShadowParsedSigningInfo {
    @RealObject
    lateinit var real: SigningInfo

    @Implementation
    fun getApkContentsSigners(): Array<Signature>? = details()?.signatures

    @Implementation
    fun getSigningCertificateHistory(): Array<Signature>? = details()?.signatures

    @Implementation
    fun hasMultipleSigners(): Boolean = (details()?.signatures?.size ?: 0) > 1

    private fun details(): SigningDetails? = ReflectionHelpers.getField(real, "mSigningDetails")
}
