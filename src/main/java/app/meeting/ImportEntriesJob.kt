/*
 * Adds imported rows to the glossary, then reports their terms and count.
 */
package app.meeting

import app.glossary.ui.ImportRow
import app.glossary.ui.Notice
import androidx.compose.runtime.MutableState

/**
 * 逐条写入导入的词条；完成后把词列表交给 [onImported]，并发出已导入条数的通知。
 */
internal suspend fun importEntriesJob(
    items: List<ImportRow>,
    repository: AppContainer,
    onImported: ((List<String>) -> Unit)?,
    noticeFlow: MutableState<Notice?>,
) {
    // Inserts run one at a time in list order. If one throws, later rows are skipped and neither
    // the callback nor the notice runs.
    items.forEach { repository.glossary().entries.insert(null, it.term, it.translation) }
    onImported?.invoke(items.map { it.term })
    noticeFlow.value = Notice.create("已导入 ${items.size} 条")
}
