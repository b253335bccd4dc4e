package app.meeting

import androidx.compose.runtime.State
import app.glossary.TermEntry
import app.glossary.ui.CsvEscaper.appendCsvField

/** Kind 0 builds the terms CSV; any other kind reads the state as an Int. */
class TermsCsvProvider(val state: State<*>, val kind: Int) : Function0<Any> {
    override fun invoke(): Any = when (kind) {
        0 -> buildString {
            append("term,translation\n")
            // The header row is always written, so an empty list yields only the header line.
            for (entry in state.value as List<TermEntry>) {
                appendCsvField(this, entry.term)
                append(',')
                appendCsvField(this, entry.translation)
                append('\n')
            }
        }
        else -> ((state.value as Number).toInt())
    }
}
