/*
 * Holds one shared Json configuration and small readers that turn a response body into a
 * JsonObject and pull typed fields from it; bad input gives null rather than an exception, and the
 * top-level functions and alias methods forward to the same readers.
 */
package app.api

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

object JsonUtils {
    val json = Json {
        ignoreUnknownKeys = true
        isLenient = false
        explicitNulls = false
        allowSpecialFloatingPointValues = false
        encodeDefaults = true
    }

    /**
     * runCatching turns every parse failure into null, including valid JSON whose root is not an
     * object.
     */
    fun parseBody(body: String): JsonObject? =
        runCatching { json.parseToJsonElement(body).jsonObject }.getOrNull()

    /** 缺键、JSON null 或非字符串值一律返回 null。 */
    fun getString(key: String, obj: JsonObject?): String? {
        val primitive = obj?.get(key) as? JsonPrimitive ?: return null
        if (!primitive.isString) return null
        return primitive.content
    }

    /**
     * Unlike getString, this accepts quoted numbers: "42" and 42 both give 42, while "4.2" or a
     * JSON null give null.
     */
    fun getLong(key: String, obj: JsonObject?): Long? = (obj?.get(key) as? JsonPrimitive)?.content?.toLongOrNull()

    // AuthRepository's names for parseBody and getString.
    fun parseObject(body: String): JsonObject? = parseBody(body)
    fun stringField(key: String, obj: JsonObject?): String? = getString(key, obj)
}

// AuthApiClient's names for the same readers.
fun parseJsonObject(body: String): JsonObject? = JsonUtils.parseBody(body)
fun stringField(key: String, obj: JsonObject?): String? = JsonUtils.getString(key, obj)
fun longField(key: String, obj: JsonObject?): Long? = JsonUtils.getLong(key, obj)
