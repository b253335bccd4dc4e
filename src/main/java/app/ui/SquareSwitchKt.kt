/*
 * Draws a square-cornered toggle. An outer track Box handles toggling and carries the switch role
 * and the label. Inside it, a knob Box slides between the track's start and end, animated over 160
 * ms whenever checked changes. All sizes come from Spacing tokens, so changing those tokens
 * resizes the switch. While checked, the border and knob use the accent color.
 */
@file:JvmName("SquareSwitchKt")
package app.ui

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

@Composable
fun SquareSwitch(checked: Boolean, onChange: (Boolean) -> Unit, label: String) {
    val colors = AppTheme.colors
    val motion = rememberMotionSpecs()
    val knobInset = Spacing.xxs / 2f
    val trackWidth = Spacing.lg + Spacing.sm
    val trackHeight = Spacing.sm + Spacing.xs
    val knobInsets = knobInset * 2
    // The knob is inset on top and bottom, which keeps it square and inside the track. For
    // example, with track 24×12 dp and inset 1 dp, the knob is 10 dp, and when checked it moves to
    // 24 − 10 − 2 = 12 dp.
    val knobSize = trackHeight - knobInsets
    val shape = RoundedCornerShape(Corners.small)
    // The knob travels across the track's inner width, which is inset on both sides.
    val knobOffset by animateDpAsState(
        targetValue = if (checked) trackWidth - knobSize - knobInsets else 0.dp,
        animationSpec = motion.tween(160),
        label = "squareSwitchKnob"
    )
    // clip comes before background so the fill is rounded. toggleable comes before padding so the
    // whole track, not just the inset area, takes taps.
    Box(
        modifier = Modifier
            .size(trackWidth, trackHeight)
            .clip(shape)
            .background(colors.surfaceVariant)
            .border(0.dp, if (checked) colors.accent else colors.outline, shape)
            .toggleable(value = checked, enabled = true, role = Role.Switch, onValueChange = onChange)
            .semantics { D0.t_2.f(this, label) }
            .padding(horizontal = knobInset),
        contentAlignment = Alignment.CenterStart
    ) {
        // The offset is measured from the padded start edge, so 0.dp puts the knob flush against
        // the left inset.
        Box(
            Modifier
                .offset(x = knobOffset)
                .size(knobSize)
                .clip(shape)
                .background(if (!checked) colors.onSurfaceVariant else colors.accent)
        )
    }
}
