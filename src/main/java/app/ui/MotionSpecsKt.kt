package app.ui

import android.content.ContentResolver
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

/**
 * Reads `animator_duration_scale` from [ContentResolver]; falls back to `1.0f` when the setting is absent
 * or read fails.
 */
fun readAnimatorDurationScale(resolver: ContentResolver): Float =
    runCatching {
        // Settings.Global.getFloat without a default throws SettingNotFoundException when the key
        // is absent, and runCatching turns that into 1f.
        Settings.Global.getFloat(resolver, Settings.Global.ANIMATOR_DURATION_SCALE)
    }.getOrElse { 1f }

/**
 * Provides a [MotionSpecs] derived from the system `animator_duration_scale` setting, updated through a
 * `ContentObserver` on [Settings.Global.ANIMATOR_DURATION_SCALE] when the setting changes.
 */
@Composable
fun rememberMotionSpecs(): MotionSpecs {
    val context = LocalContext.current
    val resolver = context.contentResolver
    // Keyed on the resolver, so a different resolver re-reads the setting. The same state object
    // survives recomposition, so the observer below keeps writing into it.
    val scale = remember(resolver) { mutableFloatStateOf(readAnimatorDurationScale(resolver)) }

    DisposableEffect(resolver) {
        val observer =
            object : ContentObserver(Handler(Looper.getMainLooper())) {
                // The Handler on the main looper means onChange runs on the main thread when it
                // writes the snapshot state.
                override fun onChange(selfChange: Boolean) {
                    scale.floatValue = readAnimatorDurationScale(resolver)
                }
            }
        resolver.registerContentObserver(
            Settings.Global.getUriFor(Settings.Global.ANIMATOR_DURATION_SCALE),
            false,
            observer,
        )
        // Runs on leaving composition or when the resolver changes, so no observer outlives the
        // state it writes to.
        onDispose { resolver.unregisterContentObserver(observer) }
    }

    // Reading floatValue here makes this composable recompose on a scale change. A new MotionSpecs
    // is built only when the value differs.
    return remember(scale.floatValue) { MotionSpecs(scale.floatValue) }
}
