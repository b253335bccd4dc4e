package app.glossary.ui

import androidx.compose.runtime.MutableState

/** One pasted glossary row: the term and its fixed translation. */
data class ImportRow(val term: String, val translation: String)

/**
 * Reads pasted CSV/TSV lines ("→" and "=" also split) into at most 200 rows, the first target of
 * each term winning. The rows go to [onImported]; when none is usable, [err] gets the reason.
 */
fun importRows(
    text: MutableState<String>,
    onImported: (List<ImportRow>) -> Unit,
    onNotice: (Notice) -> Unit,
    err: MutableState<String?>,
    adding: MutableState<Boolean>,
) {
    val seen = LinkedHashMap<String, ImportRow>()
    var dropped = 0
    for (raw in text.value.lines()) {
        val line = raw.trim()
        if (line.isEmpty()) continue
        // Skip comment and header rows, then split on the first delimiter found.
        if (line.startsWith("#") || line.startsWith("term,", ignoreCase = true) ||
            line.startsWith("原词,", ignoreCase = true)
        ) continue
        // Earlier delimiters win, e.g. "a\tb,c" gives source a and target b,c. A delimiter at
        // index 0 is not used.
        val delimiter = listOf("\t", ",", "→", "=").firstOrNull { it in line && line.indexOf(it) > 0 }
        val sourceRaw: String
        val targetRaw: String
        if (delimiter != null) {
            val idx = line.indexOf(delimiter)
            sourceRaw = line.substring(0, idx)
            targetRaw = line.substring(idx + delimiter.length)
        } else {
            sourceRaw = line; targetRaw = ""
        }
        // Quotes are stripped after trimming, e.g. "\"hi\" , \"yo\"" yields hi and yo.
        val source = sourceRaw.trim().trim('"')
        val target = targetRaw.trim().trim('"')
        if (source.isEmpty() || target.isEmpty()) {
            dropped++
            continue
        }
        // Caps at 200 distinct sources. A repeated source passes here, but putIfAbsent keeps
        // the first target and the repeat is not counted as dropped.
        if (seen.size >= 200 && source !in seen) {
            dropped++
            continue
        }
        seen.putIfAbsent(source, ImportRow(source, target))
    }
    val rows = seen.values.toList()
    // With no usable rows, only the error is set and the adding flag stays on.
    if (rows.isEmpty()) {
        err.value = "没有识别到可导入的行"
    } else {
        onImported(rows)
        // The notice appears only when lines were skipped, e.g. 5 imported and 2 dropped.
        if (dropped > 0) onNotice(
            Notice.create("已导入${rows.size} 条 · $dropped 行被跳过")
        )
        adding.value = false
    }
}
