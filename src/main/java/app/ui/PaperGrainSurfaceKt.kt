/*
 * Holds the two grain brushes, each built by grainBrush on first read and reused afterwards, and
 * PaperGrainSurface, a full-size Box whose drawWithCache block hands its cache scope to a
 * PaperGrainDrawer so the grain backdrop is drawn behind content.
 */
@file:JvmName("PaperGrainSurfaceKt")
package app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

val grainLightTexture: Brush by lazy {
    grainBrush(dark = false)
}

val grainDarkTexture: Brush by lazy {
    grainBrush(dark = true)
}

@Composable
fun PaperGrainSurface(
    gradientColor: Color,
    content: @Composable () -> Unit,
) {
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .drawWithCache {
                    PaperGrainDrawer(gradientColor)(this)
                },
    ) {
        content()
    }
}
