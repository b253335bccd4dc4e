package stubs.host

import android.hardware.Sensor
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensorManager
import org.robolectric.shadows.ShadowTextToSpeech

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
