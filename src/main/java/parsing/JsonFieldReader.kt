/*
 * Strict readers for frame JSON. A required field throws when absent, and an optional one returns
 * null when absent or JSON null. Every present value must have the exact JSON type. The optional
 * readers label errors as context.key, so a message names the field's path.
 */
package parsing

import app.meeting2.InvalidFrameException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull

/**
 * 帧字段的严格读取：缺字段或类型不对抛 [InvalidFrameException]，[label] 写进错误信息。
 * 数字与布尔不接受加引号的写法。
 */
object JsonFieldReader {

    /**
     * A present JSON null is returned as is; only a missing key throws.
     */
    fun requireField(obj: JsonObject, key: String, context: String): JsonElement =
        obj[key] ?: throw InvalidFrameException("$context 缺少字段 $key")

    /** 缺键或 JSON null 时为 null。 */
    fun optionalField(key: String, obj: JsonObject): JsonElement? = obj[key]?.takeUnless { it is JsonNull }

    fun optionalString(obj: JsonObject, key: String, context: String): String? =
        optionalField(key, obj)?.let { asString(it, "$context.$key") }

    fun optionalInt(obj: JsonObject, key: String, context: String): Int? =
        optionalField(key, obj)?.let { asInt(it, "$context.$key") }

    fun asObject(element: JsonElement, label: String): JsonObject =
        element as? JsonObject ?: throw InvalidFrameException("$label 必须是对象")

    /**
     * Number and boolean literals are rejected: 5 fails, while "5" passes.
     */
    fun asString(element: JsonElement, label: String): String =
        (element as? JsonPrimitive)?.takeIf { it.isString }?.content
            ?: throw InvalidFrameException("$label 必须是字符串")

    /**
     * intOrNull gives null for fractions and values beyond Int, so 1.5 and 3000000000 both throw.
     */
    fun asInt(element: JsonElement, label: String): Int =
        literal(element)?.intOrNull ?: throw InvalidFrameException("$label 必须是整数")

    fun asLong(element: JsonElement, label: String): Long =
        literal(element)?.longOrNull ?: throw InvalidFrameException("$label 必须是整数")

    /**
     * Only the literals true and false pass; 1 and "true" throw.
     */
    fun asBoolean(element: JsonElement, label: String): Boolean =
        literal(element)?.booleanOrNull ?: throw InvalidFrameException("$label 必须是布尔值")

    /**
     * Drops quoted primitives, so "42" never parses as a number. JsonNull is an unquoted
     * primitive, so it reaches the parsers, gets null from them, and throws.
     */
    private fun literal(element: JsonElement): JsonPrimitive? = (element as? JsonPrimitive)?.takeUnless { it.isString }
}
