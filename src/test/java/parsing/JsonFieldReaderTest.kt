/*
 * Pins down how JsonFieldReader reports bad fields: each test parses a small JSON object through
 * obj and expects a value, null or an InvalidFrameException with an exact message. The messages
 * put the context first, so a failure can be traced to the frame and field.
 */
package parsing

import app.meeting2.InvalidFrameException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test

class JsonFieldReaderTest {
    private fun obj(text: String): JsonObject = Json.parseToJsonElement(text).jsonObject

    @Test
    fun missingRequiredFieldFailsNamingContextAndKey() {
        val e = assertThrows(InvalidFrameException::class.java) {
            JsonFieldReader.requireField(obj("""{"v":1}"""), "connId", "hello.ok")
        }
        // The expected text is the context, the missing-field phrase, then the key; any change to
        // that wording must be matched here.
        assertEquals("hello.ok 缺少字段 connId", e.message)
    }

    @Test
    fun optionalFieldsTreatAbsentAndNullAlikeButStillCheckTheType() {
        // "detail" is present but JSON null, and "retryAfterMs" is the string "5", not a number.
        val d = obj("""{"detail":null,"retryAfterMs":"5"}""")
        assertNull(JsonFieldReader.optionalString(d, "detail", "error"))
        assertNull(JsonFieldReader.optionalInt(d, "missing", "error"))
        // Absent and null both give null, but a present value of the wrong type still throws, with
        // the message prefixed by "context.key".
        val e = assertThrows(InvalidFrameException::class.java) { JsonFieldReader.optionalInt(d, "retryAfterMs", "error") }
        assertEquals("error.retryAfterMs 必须是整数", e.message)
    }

    @Test
    fun readersRejectQuotedOrFractionalValues() {
        // Each value is one step off its type: a quoted number, a fraction, 4294967296 (2^32, past
        // Int's maximum of 2147483647), a quoted boolean and a number where a string is wanted.
        val d = obj("""{"seq":"7","lat":1.5,"big":4294967296,"fec":"true","text":3}""")
        for ((key, read) in listOf<Pair<String, (JsonObject) -> Any>>(
            "seq" to { JsonFieldReader.asInt(it["seq"]!!, "seq") },
            "lat" to { JsonFieldReader.asInt(it["lat"]!!, "lat") },
            "big" to { JsonFieldReader.asInt(it["big"]!!, "big") },
            "fec" to { JsonFieldReader.asBoolean(it["fec"]!!, "fec") },
            "text" to { JsonFieldReader.asString(it["text"]!!, "text") },
        )) {
            // The key is the assertion message, so a failure names the case that did not throw.
            assertThrows(key, InvalidFrameException::class.java) { read(d) }
        }
        // The same 2^32 that asInt rejects reads fine as a Long, so asInt's rejection is about
        // range, not the number's form.
        assertEquals(4294967296L, JsonFieldReader.asLong(d["big"]!!, "big"))
    }
}
