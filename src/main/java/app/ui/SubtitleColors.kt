/*
 * Groups the colors and alpha values for subtitles, with a Dark and a Light preset that each take
 * their colors from the matching palette.
 */
package app.ui

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
data class SubtitleColors(
    val finalColor: Color,
    val draftColor: Color,
    val draftAlpha: Float,
    val maskAlpha: Float,
    val sourceColor: Color,
    val reviseHighlightBg: Color,
) {
    companion object {
        /**
         * Both presets use the same draftAlpha of 0.62 and maskAlpha of 0.5; only their colors
         * differ.
         */
        val Dark = SubtitleColors(DarkPalette.primaryDark.color, DarkPalette.secondaryDark.color, 0.62f, 0.5f,
            DarkPalette.surfaceDark.color, DarkPalette.dividerDark.color)
        val Light = SubtitleColors(LightPalette.primaryLight.color, LightPalette.secondaryLight.color, 0.62f, 0.5f,
            LightPalette.surfaceLight.color, LightPalette.dividerLight.color)
    }
}
