package app.glossary.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.ui.AppColors

/** Label of the button that switches between all entries and the [count] AI entries. */
@Composable
fun RowScope.ShowAllToggle(
    count: Int,
    colors: AppColors,
    showAllState: MutableState<Boolean>,
) {
    // Text and color both follow showAllState. The count appears only while it is false.
    Text(
        if (showAllState.value) "看全部" else "只看 AI $count",
        color = if (showAllState.value) colors.primary else colors.onSurfaceVariant,
    )
}
