/*
 * Checks the pasted-glossary importer: which lines become rows, the summary notice and the error
 * shown when nothing is usable. The helper passes fresh text state each call while the imported
 * rows, notices, error state and adding flag are shared fields, so they keep what earlier calls
 * wrote.
 */
package app.glossary.ui

import androidx.compose.runtime.mutableStateOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ImportRowsTest {
    private val imported = mutableListOf<ImportRow>()
    private val notices = mutableListOf<Notice>()
    private val error = mutableStateOf<String?>(null)
    private val adding = mutableStateOf(true)

    /**
     * Rows go to the imported list and the notice to the notices list. The error and adding states
     * are passed in so the test can read what the importer leaves in them.
     */
    private fun import(text: String) = importRows(mutableStateOf(text), { imported += it }, { notices += it }, error, adding)

    @Test
    fun headersAndCommentsAreSkippedAndEachLineSplitsOnTheFirstKnownDelimiter() {
        import("# course terms\n原词,译法\nTERM,translation\na\tb,c\nx→y\np = q\nlonely\n \"hi\" , \"yo\" \na\tother\n")
        // The tab is found before the comma on "a\tb,c", so the comma stays in the translation.
        // The arrow and " = " also split, and the surrounding quotes and spaces are stripped.
        assertEquals(listOf(ImportRow("a", "b,c"), ImportRow("x", "y"), ImportRow("p", "q"), ImportRow("hi", "yo")), imported)
        // Only the line without a translation counts as skipped; the repeated "a" keeps its first target.
        assertEquals(listOf("已导入4 条 · 1 行被跳过"), notices.map { it.message })
        assertNull(error.value)
    }

    @Test
    fun importTakesAtMost200TermsAndReportsWhenNothingIsUsable() {
        import((1..205).joinToString("\n") { "t$it,v$it" })
        // 205 lines give the first 200 terms, and the 5 beyond the cap are counted as skipped.
        assertEquals(200, imported.size)
        assertEquals("已导入200 条 · 5 行被跳过", notices.single().message)

        imported.clear()
        // Reset to true so the last assertion shows that a failed import leaves the adding state
        // open instead of closing it.
        adding.value = true
        import("  \nno translation here\n")
        assertTrue(imported.isEmpty())
        // A blank line plus a line with no delimiter give no rows, so the error is set and no
        // notice is sent.
        assertEquals("没有识别到可导入的行", error.value)
        assertTrue(adding.value)
    }
}
