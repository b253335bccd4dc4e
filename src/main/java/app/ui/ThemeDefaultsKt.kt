/*
 * Builds the app theme from two fixed palettes and exposes it to the subtree. TranslateTheme
 * chooses the light or dark AppColors and SubtitleColors from one flag, derives a Material color
 * scheme, shapes and typography from them, and provides the palette and subtitle colors through
 * composition locals around MaterialTheme. The subtitle style functions at the end read
 * LocalAppTextStyles when called, so they take their colors and draft alpha from the nearest
 * enclosing TranslateTheme; outside one they fall back to the light defaults.
 */
@file:JvmName("ThemeDefaultsKt")
package app.ui

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Static local: with no provider above, readers get AppColors.Light; when the provided value
 * changes, everything inside the provider recomposes, not only the readers.
 */
val LocalAppColors = staticCompositionLocalOf { AppColors.Light }
/**
 * Holds a SubtitleColors value, not text styles; it defaults to SubtitleColors.Light and is read
 * by the three subtitle style functions below to pick their colors and draft alpha.
 */
val LocalAppTextStyles = staticCompositionLocalOf { SubtitleColors.Light }

/**
 * Returns the HorizontalDivider call with the caller's modifier passed through unchanged; its
 * color is the outlineVariant of ThemeAccessors.colors, not a value set in this file.
 */
@Composable
fun ModuleDivider(modifier: Modifier = Modifier) =
    HorizontalDivider(
        modifier = modifier,
        color = ThemeAccessors.colors.outlineVariant,
    )

/**
 * One flag picks palette, subtitle colors and Material scheme together, so they never mix light
 * and dark: darkTheme true gives AppColors.Dark, SubtitleColors.Dark and darkColorScheme.
 */
@Composable
fun TranslateTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    fontSizeOverride: Float? = null,
    content: @Composable () -> Unit,
) {
    // The chosen palette feeds three places, the Material scheme, LocalAppColors and the
    // typography text colors, so a palette change reaches all of them.
    val colors = if (darkTheme) AppColors.Dark else AppColors.Light
    // The override replaces only draftAlpha on the chosen palette's style, and the colors stay the
    // same. For example, 0.6f gives copy(draftAlpha = 0.6f). Null keeps the palette's own draftAlpha.
    val subtitleStyle =
        (if (darkTheme) SubtitleColors.Dark else SubtitleColors.Light).let { s ->
            fontSizeOverride?.let { s.copy(draftAlpha = it) } ?: s
        }

    // Material scheme built from the app palette; unset roles keep the Material defaults
    val materialScheme =
        if (darkTheme) {
            // onBackground reuses onSurface, and the five surfaceContainer roles collapse to two
            // colors: Highest takes surfaceVariant and the other four take surface, so those four
            // show no tonal steps between them.
            darkColorScheme(
                primary = colors.primary,
                onPrimary = colors.onPrimary,
                secondary = colors.secondary,
                tertiary = colors.tertiary,
                background = colors.background,
                onBackground = colors.onSurface,
                surface = colors.surface,
                onSurface = colors.onSurface,
                surfaceVariant = colors.surfaceVariant,
                onSurfaceVariant = colors.onSurfaceVariant,
                error = colors.error,
                outline = colors.outline,
                surfaceContainer = colors.surface,
                surfaceContainerHigh = colors.surface,
                surfaceContainerHighest = colors.surfaceVariant,
                surfaceContainerLow = colors.surface,
                surfaceContainerLowest = colors.surface,
            )
        } else {
            // Mirrors the dark branch role for role; a role added or changed in one branch must be
            // changed in the other, or light and dark themes map the palette differently.
            lightColorScheme(
                primary = colors.primary,
                onPrimary = colors.onPrimary,
                secondary = colors.secondary,
                tertiary = colors.tertiary,
                background = colors.background,
                onBackground = colors.onSurface,
                surface = colors.surface,
                onSurface = colors.onSurface,
                surfaceVariant = colors.surfaceVariant,
                onSurfaceVariant = colors.onSurfaceVariant,
                error = colors.error,
                outline = colors.outline,
                surfaceContainer = colors.surface,
                surfaceContainerHigh = colors.surface,
                surfaceContainerHighest = colors.surfaceVariant,
                surfaceContainerLow = colors.surface,
                surfaceContainerLowest = colors.surface,
            )
        }
    // Provided around MaterialTheme, so content can read both the Material theme and these app
    // locals; subtitleStyle already carries any draftAlpha override.
    CompositionLocalProvider(
        LocalAppColors provides colors,
        LocalAppTextStyles provides subtitleStyle,
    ) {
        // Shapes and typography are built by plain function calls on each run of TranslateTheme;
        // typography takes onSurface as the main text color and onSurfaceVariant for the secondary
        // text, from the same palette as the scheme.
        MaterialTheme(
            colorScheme = materialScheme,
            shapes = translateShapes(),
            typography = translateTypography(colors.onSurface, colors.onSurfaceVariant),
            content = content,
        )
    }
}

/** Corner shapes from the small, medium and large radii. */
@Composable
private fun translateShapes() =
    Shapes(
        extraSmall = RoundedCornerShape(radiusSmall),
        small = RoundedCornerShape(radiusSmall),
        medium = RoundedCornerShape(radiusMedium),
        large = RoundedCornerShape(radiusLarge),
        extraLarge = RoundedCornerShape(radiusLarge),
    )

/** Material typography from [Dimens] text sizes; [textSecondary] colors the small body text, labels keep the inherited color. */
@Composable
private fun translateTypography(textColor: Color, textSecondary: Color) =
    Typography(
        displayLarge = TextStyle(
            color = textColor,
            fontSize = Dimens.textMedium,
            fontWeight = FontWeight.Bold,
            lineHeight = Dimens.textMedium * 1.25f,
        ),
        displayMedium = TextStyle(
            color = textColor,
            fontSize = Dimens.textMedium,
            fontWeight = FontWeight.Bold,
            lineHeight = Dimens.textMedium * 1.25f,
        ),
        displaySmall = TextStyle(
            color = textColor,
            fontSize = Dimens.textDisplaySmall,
            fontWeight = FontWeight.Bold,
            lineHeight = Dimens.textDisplaySmall * 1.2f,
        ),
        headlineLarge = TextStyle(
            color = textColor,
            fontSize = Dimens.textHeadlineLarge,
            fontWeight = FontWeight.Bold,
            lineHeight = Dimens.textHeadlineLarge * 1.3f,
        ),
        headlineMedium = TextStyle(
            color = textColor,
            fontSize = Dimens.textHeadline,
            fontWeight = FontWeight.SemiBold,
            lineHeight = Dimens.textHeadline * 1.35f,
        ),
        headlineSmall = TextStyle(
            color = textColor,
            fontSize = Dimens.textTitle,
            fontWeight = FontWeight.SemiBold,
            lineHeight = Dimens.textTitle * 1.4f,
        ),
        titleLarge = TextStyle(
            color = textColor,
            fontSize = Dimens.textHeadline,
            fontWeight = FontWeight.SemiBold,
            lineHeight = Dimens.textHeadline * 1.35f,
        ),
        titleMedium = TextStyle(
            color = textColor,
            fontSize = Dimens.textTitle,
            fontWeight = FontWeight.SemiBold,
            lineHeight = Dimens.textTitle * 1.4f,
        ),
        titleSmall = TextStyle(
            color = textColor,
            fontSize = Dimens.textBody,
            fontWeight = FontWeight.Medium,
            lineHeight = Dimens.textBody * 1.45f,
        ),
        bodyLarge = TextStyle(
            color = textColor,
            fontSize = Dimens.textTitle,
            lineHeight = Dimens.textTitle * 1.5f,
        ),
        bodyMedium = TextStyle(
            color = textColor,
            fontSize = Dimens.textBody,
            lineHeight = Dimens.textBody * 1.5f,
        ),
        bodySmall = TextStyle(
            color = textSecondary,
            fontSize = Dimens.textSmall,
            lineHeight = Dimens.textSmall * 1.5f,
        ),
        labelLarge = TextStyle(
            fontSize = Dimens.textBody,
            fontWeight = FontWeight.Medium,
            lineHeight = Dimens.textBody * 1.4f,
        ),
        labelMedium = TextStyle(
            fontSize = Dimens.textLabel,
            fontWeight = FontWeight.Medium,
            lineHeight = Dimens.textLabel * 1.4f,
        ),
        labelSmall = TextStyle(
            fontSize = Dimens.textSmall,
            fontWeight = FontWeight.Medium,
            lineHeight = Dimens.textSmall * 1.4f,
        ),
    )

/** 草稿字幕：草稿色按 draftAlpha 设置透明度 */
@Composable
fun subtitleDraftStyle(base: Float) =
    LocalAppTextStyles.current.let { s ->
        TextStyle(
            color = s.draftColor.copy(alpha = s.draftAlpha),
            fontSize = base.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = (base * 1.45f).sp,
        )
    }

/** 翻译定稿：稍粗、主字色 */
@Composable
fun subtitleFinalStyle(base: Float) =
    LocalAppTextStyles.current.let { s ->
        TextStyle(
            color = s.finalColor,
            fontSize = base.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = (base * 1.45f).sp,
        )
    }

/** 系统原文：小字（约主字号 68%），行距为字号的 1.35 倍。 */
@Composable
fun subtitleSourceStyle(base: Float) =
    LocalAppTextStyles.current.let { s ->
        val sourceLine = base * 0.68f
        // With base 20, sourceLine is 13.6 and the line height 18.36 sp, against 20 sp text and 29
        // sp lines from the draft and final styles at the same base; base is a plain number
        // converted to sp, so callers pass sizes already meant as sp.
        TextStyle(
            color = s.sourceColor,
            fontSize = sourceLine.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = (sourceLine * 1.35f).sp,
        )
    }
