package app.live.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.ui.LangPickerSpacing

/**
 * LangPickerSheet — content of the language picker bottom sheet.
 *
 * Shows [LangPickerPanel] with bottom padding. The selection callback is
 * combined with [onDismiss] before it is handed to the panel.
 * All state and callbacks are passed as parameters.
 */
internal class LangPickerSheet(
    private val languages: List<Language>,
    private val popularLanguages: List<Language>,
    private val selectedCodes: Set<String>,
    private val currentTag: String,
    private val onLanguageSelected: (String, Boolean) -> Unit,
    private val onDismiss: () -> Unit,
    private val maxItems: Int,
    private val minScore: Double?,
    private val suggestions: List<AppLanguageSuggestion>,
    private val excludedLanguages: List<Language>,
    private val title: String,
    private val headerSlot: ((String) -> Unit)?,
    private val footerSlot: ((String) -> Unit)?,
) {
    /**
     * Must be called from composition. The class itself holds no state, so each recomposition
     * needs a fresh instance for new values to show.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Remembered per callback pair so the panel sees a stable lambda.
        val onSelect = remember(onLanguageSelected, onDismiss) {
            { code: String, enabled: Boolean ->
                onLanguageSelected(code, enabled)
                // Runs after the selection callback, so the choice is recorded before the sheet
                // closes. Every pick dismisses the sheet, including one where enabled is false.
                onDismiss()
            }
        }
        // Only the selection callback and the bottom padding differ from what the panel receives
        // directly.
        LangPickerPanel(
            languages = languages,
            popularLanguages = popularLanguages,
            selectedCodes = selectedCodes,
            currentTag = currentTag,
            onLanguageSelected = onSelect,
            modifier = Modifier
                .padding(bottom = LangPickerSpacing.bottom),
            maxItems = maxItems,
            minScore = minScore,
            suggestions = suggestions,
            excludedLanguages = excludedLanguages,
            title = title,
            headerSlot = headerSlot,
            footerSlot = footerSlot,
        )
    }
}
