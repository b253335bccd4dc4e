package app.live.ui

import app.ui.LanguageRow
import app.ui.ModelCard

/**
 * Replays one LangPickerPanel call with the values it resolved and its original flags whenever the
 * composer restarts it.
 */
class LangPickerSheetRecompose(
    private val rows: List<LanguageRow>,
    private val modelCards: List<ModelCard>,
    private val excludedLanguages: Set<String>?,
    private val currentTag: String?,
    private val onConfirm: l4.n_2,
    private val modifier: Y.r_2?,
    private val minScore: Int,
    private val scoreLimit: Double?,
    private val minSelected: Int,
    private val maxSelected: Int,
    private val recentRows: List<LanguageRow>?,
    private val pinnedRows: List<LanguageRow>?,
    private val header: String?,
    private val onRowSelected: l4.k_2?,
    private val onModelSelected: l4.k_2?,
    private val changed: Int,
    private val changed1: Int,
    private val defaults: Int,
) : (Any?, Any?) -> Unit {
    override fun invoke(composer: Any?, force: Any?) {
        // Bit 0 of changed forces the re-run; changed1 passes through H as stored.
        LangPickerPanel(rows, modelCards, excludedLanguages, currentTag, onConfirm, modifier, minScore, scoreLimit,
                minSelected, maxSelected, recentRows, pinnedRows, header, onRowSelected, onModelSelected,
                composer as M.q_2, M.e_2.H(changed or 1), M.e_2.H(changed1), defaults)
    }
}
