/*
 * Checks that a CSV field containing a comma or a quote is wrapped in quotes with each inner quote
 * doubled, while a plain field is appended unchanged.
 */
package app.glossary.ui

import org.junit.Assert.assertEquals
import org.junit.Test

class CsvEscaperTest {
    @Test
    fun fieldWithCommaOrQuoteIsQuotedWithInnerQuotesDoubled() {
        val sb = StringBuilder()
        CsvEscaper.appendCsvField(sb, "a,\"b\"")
        sb.append(';')
        CsvEscaper.appendCsvField(sb, "plain")
        // The separator was appended by the test itself and passes through as is.
        assertEquals("\"a,\"\"b\"\"\";plain", sb.toString())
    }
}
