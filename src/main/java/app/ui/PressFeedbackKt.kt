/*
 * Shrinks a pressed element to 0.97 and back by animating a float from the press state and copying
 * it into a graphics layer's scaleX and scaleY.
 */
@file:JvmName("PressFeedbackKt")
package app.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp

val MinTouchTargetSize = 48.dp

/** Scale to 0.97 and back on press, timed by [motionSpecs]. */
@Composable
fun Modifier.pressFeedback(
    interactionSource: InteractionSource,
    motionSpecs: MotionSpecs = rememberMotionSpecs(),
): Modifier {
    val pressed by interactionSource.collectIsPressedAsState()
    val scale = animateFloatAsState(
        targetValue = if (pressed) 0.97f else 1f,
        animationSpec = motionSpecs.tween(90),
        label = "pressFeedback",
    )
    // Keyed on the State object, so the block survives value changes; the animated value is read
    // only when the layer block runs, not during composition.
    val layer =
        remember(scale) {
            ScaleOrListLambda(scale, 0)
        }
    return graphicsLayer(layer)
}
