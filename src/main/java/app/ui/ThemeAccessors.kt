package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

/** Reads the current theme colors from their composition locals. */
object ThemeAccessors {
    val colors: AppColors
        @Composable @ReadOnlyComposable get() = LocalAppColors.current

    val subtitle: SubtitleColors
        @Composable @ReadOnlyComposable get() = LocalAppTextStyles.current

    val spacing get() = Spacing
}

typealias AppTheme = ThemeAccessors
