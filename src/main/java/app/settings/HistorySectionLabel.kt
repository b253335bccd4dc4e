/*
 * Emits the history-and-recordings section header as a lazy-list item.
 */
package app.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.ui.Ui2SectionLabel

@Composable
internal fun LazyItemScope.HistorySectionLabel() =
    Ui2SectionLabel("历史与录音")
