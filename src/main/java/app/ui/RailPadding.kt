/*
 * Turns the vertical mandatory gesture insets into padding for a rail.
 */
package app.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.mandatorySystemGestures
import androidx.compose.foundation.layout.only
import androidx.compose.runtime.Composable

/**
 * Left and right padding are always zero.
 */
object RailPadding {
    /** Padding from the mandatory system gesture insets, limited to the vertical sides. */
    @Composable
    fun railPadding(): PaddingValues =
        WindowInsets.mandatorySystemGestures.only(WindowInsetsSides.Vertical).asPaddingValues()
}
