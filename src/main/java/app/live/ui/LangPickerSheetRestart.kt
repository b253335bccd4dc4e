package app.live.ui

import app.ui.LanguageRow
import app.ui.ModelCard

/**
 * Replays one LangPickerSheet call whenever the composer restarts it. Kind 0 is registered by the
 * hidden sheet, kind 1 by the shown one; both make the same call.
 */
class LangPickerSheetRestart(
    private val visible: Boolean,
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
    private val changed: Int,
    private val changed1: Int,
    private val defaults: Int,
    private val kind: Int,
) : (Any?, Any?) -> Unit {
    override fun invoke(composer: Any?, force: Any?) {
        LangPickerSheet(visible, rows, modelCards, excludedLanguages, currentTag, onConfirm, onDismiss, minScore,
                scoreLimit, recentRows, pinnedRows, header, onRowSelected, onModelSelected, composer as M.q_2,
                M.e_2.H(changed or 1), M.e_2.H(changed1), defaults)
    }
}
