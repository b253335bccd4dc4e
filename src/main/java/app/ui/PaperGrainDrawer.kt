/*
 * Picks a grain opacity from gradientColor's luminance, 1.35 below 0.5 and 0.85 otherwise, and
 * registers a GrainShadowDrawer with that opacity to draw behind the content; black (luminance 0)
 * gets 1.35.
 */
package app.ui

import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance

internal class PaperGrainDrawer(
    private val gradientColor: Color,
) : (CacheDrawScope) -> DrawResult {
    override fun invoke(drawContent: CacheDrawScope): DrawResult {
        // Stronger grain on dark backgrounds
        val grainOpacity = if (gradientColor.luminance() < 0.5f) 1.35f else .85f
        val grainDrawer = GrainShadowDrawer(grainOpacity, gradientColor)
        return drawContent.onDrawBehind(grainDrawer)
    }
}
