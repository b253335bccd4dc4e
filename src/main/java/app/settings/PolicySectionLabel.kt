/*
 * Emits the agreements-and-policies section header as a lazy-list item.
 */
package app.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.ui.Ui2SectionLabel

@Composable
internal fun LazyItemScope.PolicySectionLabel() =
    Ui2SectionLabel("协议与政策")
