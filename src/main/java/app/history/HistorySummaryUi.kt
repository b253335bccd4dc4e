/*
 * Holds the summary panel's state; the defaults describe an idle, empty panel with generate and
 * share enabled.
 */
package app.history

data class HistorySummaryUi(
    val loading: Boolean = false,
    val generated: Boolean = false,
    val title: String = "",
    val oneLine: String = "",
    val keyPoints: List<String> = emptyList(),
    val method: String? = null,
    val error: String? = null,
    val shareHint: String? = null,
    val canGenerate: Boolean = true,
    val canShare: Boolean = true,
)
