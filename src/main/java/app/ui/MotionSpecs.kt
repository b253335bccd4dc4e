package app.ui

import android.content.ContentResolver
import android.database.ContentObserver
import android.os.Handler
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt
import androidx.compose.animation.core.tween as tweenSpec

/**
 * Animation specs whose durations follow the system animator duration [scale]: 0.5 halves them and
 * 0 turns motion off.
 */
class MotionSpecs(val scale: Float) {
    fun <T> tween(durationMs: Int, easing: Easing = FastOutSlowInEasing): FiniteAnimationSpec<T> =
        tweenSpec((durationMs * scale).roundToInt(), easing = easing)

    val fadeEnter: FiniteAnimationSpec<Float> = tween(220)
    val fadeExit: FiniteAnimationSpec<Float> = tween(120)
    val emphasized: FiniteAnimationSpec<IntOffset> = tween(300, CubicBezierEasing(0.2f, 0f, 0f, 1f))
}

/** Writes the current animator duration scale into [scale] whenever the setting changes. */
class AnimationScaleObserver(
    private val resolver: ContentResolver,
    private val scale: MutableFloatState,
    handler: Handler,
) : ContentObserver(handler) {
    override fun onChange(selfChange: Boolean) {
        scale.floatValue = readAnimatorDurationScale(resolver)
    }
}
