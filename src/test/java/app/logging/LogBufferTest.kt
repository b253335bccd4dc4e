/*
 * Checks that a LogBuffer of capacity 2, given a, b and c, drops a and returns b then c.
 */
package app.logging

import org.junit.Assert.assertEquals
import org.junit.Test

class LogBufferTest {
    @Test
    fun keepsOnlyTheNewestLinesOldestFirst() {
        val buffer = LogBuffer(2)
        listOf("a", "b", "c").forEach(buffer::add)
        assertEquals(listOf("b", "c"), buffer.snapshot())
    }
}
