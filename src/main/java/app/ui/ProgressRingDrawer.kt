/*
 * Draws a circular progress ring inside the draw bounds: a full track circle in surfaceVariant,
 * then a primary arc whose sweep is progress clamped to 0..1 times 360 degrees, both starting at
 * the top.
 */
package app.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp

class ProgressRingDrawer(
    val strokeWidth: Dp,
    val ringColors: AppColors,
    val progress: Float,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        val strokePx = with(drawScope) { strokeWidth.toPx() }
        // Inset by half the stroke so the stroke, centered on the arc path, stays inside the
        // bounds: 100 px bounds with an 8 px stroke give offset 4, a 92 px arc, and a stroke
        // spanning 0 to 100.
        val offset = strokePx / 2f
        val arcSize = Size(drawScope.size.width - strokePx, drawScope.size.height - strokePx)
        val colors = ringColors

        // Track: full circle
        drawScope.drawArc(
            color = colors.surfaceVariant,
            startAngle = -90f,
            sweepAngle = 360f,
            useCenter = false,
            topLeft = Offset(offset, offset),
            size = arcSize,
            style = Stroke(width = strokePx, cap = StrokeCap.Round),
        )
        // Progress arc, clockwise from the top
        val sweep = progress.coerceIn(0f, 1f) * 360f
        drawScope.drawArc(
            color = colors.primary,
            startAngle = -90f,
            sweepAngle = sweep,
            useCenter = false,
            topLeft = Offset(offset, offset),
            size = arcSize,
            style = Stroke(width = strokePx, cap = StrokeCap.Round),
        )
    }
}
