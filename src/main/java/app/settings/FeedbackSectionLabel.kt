/*
 * Emits the agreements-and-feedback section header as a lazy-list item.
 */
package app.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.ui.Ui2SectionLabel

@Composable
internal fun LazyItemScope.FeedbackSectionLabel() =
    Ui2SectionLabel("协议与反馈")
