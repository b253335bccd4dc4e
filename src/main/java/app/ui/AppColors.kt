/*
 * Holds the two app palettes as Compose colors and gives the eighteen base roles extra names that
 * the screens use. Dark and Light are built in the companion from the packed Long values in
 * DarkColors and LightColors. The Long.color extension turns those values into Color. Every alias
 * is a getter over a base field, so it reads from whichever instance it is called on.
 */
package app.ui

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * Immutable theme palette of eighteen colors plus a dark flag. Dark and Light are the only shared
 * instances. The names below the constructor read the same eighteen colors under the names the
 * screens use.
 */
@Immutable
data class AppColors(
    val background: Color,
    val surface: Color,
    val surfaceVariant: Color,
    val primary: Color,
    val primaryVariant: Color,
    val onPrimary: Color,
    val accent: Color,
    val highlight: Color,
    val outline: Color,
    val outlineVariant: Color,
    val outlineInteractive: Color,
    val brandFill: Color,
    val onBrand: Color,
    val onBackground: Color,
    val onSurfaceVariant: Color,
    val success: Color,
    val warning: Color,
    val error: Color,
    val isDark: Boolean,
) {
    /**
     * Aliases are getters, not constructor fields, so copy(), equals() and hashCode() see only the
     * eighteen colors and the flag. copy(onBackground = x) changes all four names here at once.
     */
    val onSurface get() = onBackground
    val textPrimary get() = onBackground
    val primaryText get() = onBackground
    val bodyText get() = onBackground
    /**
     * All four secondary text roles read onSurfaceVariant.
     */
    val textSecondary get() = onSurfaceVariant
    val secondaryText get() = onSurfaceVariant
    val textMuted get() = onSurfaceVariant
    val groupLabel get() = onSurfaceVariant
    /**
     * Single remaps: secondary reads primaryVariant and tertiary reads accent.
     */
    val secondary get() = primaryVariant
    val tertiary get() = accent
    /**
     * Link text and active text both read primary.
     */
    val link get() = primary
    val textActive get() = primary
    /**
     * Brand and avatar fills share brandFill, and their content colors below share onBrand.
     */
    val brand get() = brandFill
    val avatarBackground get() = brandFill
    val onAccent get() = onBrand
    val avatarContent get() = onBrand
    /**
     * danger is error and live is success.
     */
    val danger get() = error
    val live get() = success
    /**
     * Borders and tracks share outline.
     */
    val border get() = outline
    val track get() = outline
    /**
     * Dividers, the hinge and disabled outlines share outlineVariant.
     */
    val divider get() = outlineVariant
    val hinge get() = outlineVariant
    val outlineDisabled get() = outlineVariant
    val selectedChipBorder get() = outlineInteractive
    val barContainer get() = surface
    /**
     * Five container and chip backgrounds read surfaceVariant. In both palettes that field comes
     * from the holder's primary value.
     */
    val primaryContainer get() = surfaceVariant
    val accentContainer get() = surfaceVariant
    val selectedChip get() = surfaceVariant
    val badgeBackground get() = surfaceVariant
    val warningContainer get() = surfaceVariant
    /**
     * Text on warningContainer uses warning itself, drawn over surfaceVariant.
     */
    val onWarningContainer get() = warning

    companion object {
        // The holders' field names do not follow these roles; each role takes the value at its
        // place in the palette, the same place in DarkColors and LightColors.
        val Dark = AppColors(
            background = DarkColors.background.color, surface = DarkColors.surface.color,
            surfaceVariant = DarkColors.primary.color, primary = DarkColors.onPrimary.color,
            primaryVariant = DarkColors.secondary.color, onPrimary = DarkColors.success.color,
            accent = DarkColors.warning.color, highlight = DarkColors.info.color,
            outline = DarkColors.muted.color, outlineVariant = DarkColors.textPrimary.color,
            outlineInteractive = DarkColors.outline.color, brandFill = DarkColors.tertiary.color,
            onBrand = DarkColors.error.color, onBackground = DarkColors.accent.color,
            onSurfaceVariant = DarkColors.textSecondary.color, success = DarkColors.textTertiary.color,
            warning = DarkColors.borderSubtle.color, error = DarkColors.borderStrong.color, isDark = true,
        )
        /**
         * Light uses the same field-to-role mapping as Dark. An assignment changed in one block
         * must be repeated in the other, or the two themes take different holder fields for the
         * same role.
         */
        val Light = AppColors(
            background = LightColors.background.color, surface = LightColors.surface.color,
            surfaceVariant = LightColors.primary.color, primary = LightColors.onPrimary.color,
            primaryVariant = LightColors.secondary.color, onPrimary = LightColors.success.color,
            accent = LightColors.warning.color, highlight = LightColors.info.color,
            outline = LightColors.muted.color, outlineVariant = LightColors.textPrimary.color,
            outlineInteractive = LightColors.outline.color, brandFill = LightColors.tertiary.color,
            onBrand = LightColors.error.color, onBackground = LightColors.accent.color,
            onSurfaceVariant = LightColors.textSecondary.color, success = LightColors.textTertiary.color,
            warning = LightColors.borderSubtle.color, error = LightColors.borderStrong.color, isDark = false,
        )
    }
}

/** A packed color value as the Java palette holders keep it. */
internal val Long.color get() = Color(toULong())
