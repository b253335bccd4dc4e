/*
 * Maps stored history records into the history screen's types: a full detail for one record, and
 * list items for the loaded list.
 */
package app.meeting

import androidx.compose.runtime.MutableState
import history.HistoryDetail
import history.HistoryItem
import history.HistoryUiState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Copies the record's fields into HistoryDetail in order; no field is changed.
 */
fun toHistoryDetail(record: HistoryRecord): HistoryDetail =
    HistoryDetail(
        record.language,
        record.translation,
        record.transcript,
        record.summary,
        record.notes,
        record.audioPath,
        record.exportPath,
        record.rating,
    )

// Loads the stored history records off the main thread and publishes them as list items.
suspend fun loadHistory(container: AppContainer, state: MutableState<HistoryUiState>) {
    val repository = container.historyRepository
    // The repository read runs on the IO dispatcher; the mapping and the state write happen back
    // on the caller's context.
    val records = withContext(Dispatchers.IO) { repository.loadRecords() }
    // Each record becomes one item in the same order, with the last field always null.
    val items = records.map { record ->
        HistoryItem(
            record.id,
            record.title,
            record.language,
            record.segmentCount,
            record.durationSec,
            record.wordCount,
            record.createdAt,
            record.starred,
            null,
        )
    }
    // copy clears loading and replaces items, and keeps every other field of the state as it was.
    state.value = state.value.copy(loading = false, items = items)
}
