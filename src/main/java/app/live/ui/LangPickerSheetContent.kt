package app.live.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import app.ui.LangPickerSpacing
import app.ui.LanguageRow
import app.ui.ModelCard

/**
 * The picker sheet's content: LangPickerPanel with bottom padding. The confirm callback is combined
 * with onDismiss before it is handed to the panel, so a confirmed choice is handed on first and then
 * the sheet closes.
 */
class LangPickerSheetContent(
    private val rows: List<LanguageRow>,
    private val modelCards: List<ModelCard>,
    private val excludedLanguages: Set<String>?,
    private val currentTag: String?,
    private val onConfirm: l4.n_2,
    private val onDismiss: l4.a_2,
    private val minScore: Int,
    private val scoreLimit: Double?,
    private val recentRows: List<LanguageRow>?,
    private val pinnedRows: List<LanguageRow>?,
    private val header: String?,
    private val onRowSelected: l4.k_2?,
    private val onModelSelected: l4.k_2?,
) : (Any?, Any?, Any?) -> Unit {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?) {
        val composerImpl = composer as M.v_2
        // The column scope is not read: only the force bit and the composer's skipping decide.
        if (((changed as Int) and 0x11) == 16 && composerImpl.I()) {
            composerImpl.X()
            return
        }
        val confirmThenDismiss = { targets: Any?, model: Any? ->
            onConfirm.invoke(targets, model)
            onDismiss.invoke()
        }
        val bottomPadding = Modifier.padding(bottom = LangPickerSpacing.bottom)
        // Defaults 0x300: minSelected and maxSelected take their fallbacks.
        LangPickerPanel(rows, modelCards, excludedLanguages, currentTag, confirmThenDismiss as l4.n_2,
                bottomPadding as Y.r_2, minScore, scoreLimit, 0, 0, recentRows, pinnedRows, header, onRowSelected,
                onModelSelected, composerImpl, 0, 0, 0x300)
    }
}
