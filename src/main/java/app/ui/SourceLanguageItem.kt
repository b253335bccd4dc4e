/*
 * Lazy-list item content that shows the source-language column header. itemScope is unused.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object SourceLanguageItem {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        showLangColumnHeaderDefault("源语言")
    }
}
