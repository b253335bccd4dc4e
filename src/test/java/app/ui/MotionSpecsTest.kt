/*
 * Checks that MotionSpecs scales animation durations by the animator duration scale, and that
 * rememberMotionSpecs follows the system setting when it changes.
 */
package app.ui

import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.animation.core.TweenSpec
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.host.settle

@RunWith(RobolectricTestRunner::class)
class MotionSpecsTest {
    @Test
    fun durationsFollowTheAnimatorScale() {
        assertEquals(160, (MotionSpecs(1f).tween<Float>(160) as TweenSpec).durationMillis)
        // Half scale halves the duration, so 160 ms becomes 80.
        assertEquals(80, (MotionSpecs(0.5f).tween<Float>(160) as TweenSpec).durationMillis)
        // A scale of 0 makes the fade instant.
        assertEquals(0, (MotionSpecs(0f).fadeEnter as TweenSpec).durationMillis)
    }

    @Test
    fun rememberedSpecsFollowTheSystemSetting() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val resolver = activity.contentResolver
        // When the setting is unset, the scale reads as 1.
        assertEquals(1f, readAnimatorDurationScale(resolver))
        Settings.Global.putFloat(resolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0.5f)
        var specs: MotionSpecs? = null
        activity.setContent { specs = rememberMotionSpecs() }
        settle()
        assertEquals(0.5f, specs!!.scale)

        Settings.Global.putFloat(resolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        // The remembered specs pick up the new value after this change notification on the
        // setting's URI.
        resolver.notifyChange(Settings.Global.getUriFor(Settings.Global.ANIMATOR_DURATION_SCALE), null)
        settle()
        assertEquals(0f, specs!!.scale)
    }
}
