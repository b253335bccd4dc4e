/*
 * Checks what TranslateTheme provides to its content. inTheme composes the theme in a fresh
 * activity and captures the app palette, Material's background, the subtitle colors, and the draft
 * and source subtitle styles for size 20. The tests compare the dark and light palettes by
 * luminance, and check the draft alpha both by default and with an override.
 */
package app.ui

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.host.settle

@RunWith(RobolectricTestRunner::class)
class ThemeTest {
    /**
     * Holds what the composition read inside the theme.
     */
    private class Seen(val colors: AppColors, val scheme: Color, val subtitle: SubtitleColors, val draft: TextStyle, val source: TextStyle)

    private fun inTheme(dark: Boolean, draftAlpha: Float? = null): Seen {
        var seen: Seen? = null
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            // The draftAlpha argument is passed as fontSizeOverride, which the second test shows
            // setting the draft alpha.
            TranslateTheme(darkTheme = dark, fontSizeOverride = draftAlpha) {
                seen = Seen(AppTheme.colors, MaterialTheme.colorScheme.background, ThemeAccessors.subtitle,
                    subtitleDraftStyle(20f), subtitleSourceStyle(20f))
            }
        }
        settle()
        /**
         * !! fails if the content never composed.
         */
        return seen!!
    }

    @Test
    fun darkThemeGetsTheDarkPaletteAndLightThemeTheLightOne() {
        val dark = inTheme(dark = true)
        assertEquals(AppColors.Dark, dark.colors)
        assertTrue(dark.colors.isDark && dark.colors.background.luminance() < 0.5f)
        assertTrue(dark.colors.textPrimary.luminance() > 0.5f)
        // Material's background equals the palette's, so both layers agree.
        assertEquals(dark.colors.background, dark.scheme)
        assertEquals(SubtitleColors.Dark, dark.subtitle)

        val light = inTheme(dark = false)
        assertEquals(AppColors.Light, light.colors)
        assertTrue(!light.colors.isDark && light.colors.background.luminance() > 0.5f)
        assertTrue(light.colors.textPrimary.luminance() < 0.5f)
        assertEquals(light.colors.background, light.scheme)
        assertEquals(SubtitleColors.Light, light.subtitle)
    }

    @Test
    fun draftAlphaOverrideFadesTheDraftLineAndSourceLineIsSmaller() {
        // Without an override, the draft line's alpha is 0.62.
        assertEquals(0.62f, inTheme(dark = false).draft.color.alpha, 0.01f)
        val seen = inTheme(dark = false, draftAlpha = 0.55f)
        assertEquals(0.55f, seen.draft.color.alpha, 0.01f)
        assertEquals(0.55f, seen.subtitle.draftAlpha)
        // The source style is 13.6 sp for a 20 sp base, which is 0.68 times the base.
        assertEquals(13.6f, seen.source.fontSize.value, 0.01f)
        assertEquals(SubtitleColors.Light.sourceColor, seen.source.color)
    }
}
