/*
 * Checks that the JSON helpers read loosely: a field of the wrong type, a null or a missing key
 * reads as null, and parsing gives null for anything that is not a JSON object.
 */
package app.api

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class JsonUtilsTest {
    @Test
    fun fieldsThatAreMissingNullOrOfAnotherTypeReadAsNull() {
        val obj = parseJsonObject("""{"id":"u1","n":null,"num":5,"quoted":"42","frac":1.5}""")
        assertEquals("u1", stringField("id", obj))
        assertNull(stringField("none", obj))
        assertNull(stringField("n", obj))
        assertNull(stringField("num", obj))
        // A quoted number is accepted as a long, unlike in the strict frame reader.
        assertEquals(42L, longField("quoted", obj))
        // A fraction is not truncated: 1.5 gives null, not 1.
        assertNull(longField("frac", obj))
        // Not an object at the top level, or not JSON at all.
        assertNull(parseJsonObject("[1]"))
        assertNull(parseJsonObject("{"))
        assertNull(stringField("id", null))
    }
}
