/*
 * Copies the first value of each sensor event into a Compose state, or null when an event has no
 * values, and ignores accuracy changes.
 */
package app.meeting

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import androidx.compose.runtime.MutableState

private class SensorValueListener(private val state: MutableState<Float?>) : SensorEventListener {
    override fun onSensorChanged(event: SensorEvent) {
        state.value = event.values.firstOrNull()
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit
}
