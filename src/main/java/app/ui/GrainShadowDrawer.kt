/*
 * Fills the whole draw area with gradientColor, then paints grainDarkTexture on top at
 * grainOpacity clamped to 0..1.5, so the grain tints the solid color.
 */
package app.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

internal class GrainShadowDrawer(
    private val grainOpacity: Float,
    private val gradientColor: Color,
) : (DrawScope) -> Unit {

    override fun invoke(drawScope: DrawScope) {
        drawScope.drawRect(color = gradientColor)
        drawScope.drawRect(
            brush = grainDarkTexture,
            alpha = grainOpacity.coerceIn(0f, 1.5f),
        )
    }
}
