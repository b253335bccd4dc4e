/*
 * Draws a section label as lazy-list sticky header content: the section's label in semibold, in
 * the secondary text color, on a full-width strip.
 */
package app.history

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import app.ui.AppColors
import app.ui.Dimens
import app.ui.LangPickerSpacing

internal class StickyHeaderContent(
    private val palette: AppColors,
    private val header: HistorySection
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(stickyHeader: LazyItemScope) {
        // The full-width background fill covers rows scrolling beneath the pinned header, instead
        // of letting them show through the label.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(palette.background)
        ) {
            // Horizontal and top padding reuse the LangPickerSpacing values that transcript rows
            // use, while the bottom uses the small value.
            Text(
                header.label,
                modifier = Modifier.padding(
                    start = LangPickerSpacing.horizontal,
                    top = LangPickerSpacing.vertical,
                    end = LangPickerSpacing.horizontal,
                    bottom = LangPickerSpacing.small
                ),
                color = palette.onSurfaceVariant,
                fontSize = Dimens.textMedium,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}
