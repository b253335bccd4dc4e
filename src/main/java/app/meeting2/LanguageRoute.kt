/*
 * Parses and queries the server's language table. decode turns JSON text into this data class,
 * checking each field's type and naming the failing path in InvalidFrameException. supports tests
 * a source/target pair by equality against allowedPairs, and fallback returns defaultPair.
 */
package app.meeting2

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import parsing.JsonFieldReader

/**
 * The server's language table (GET /v1/live/capabilities): the languages it hears and speaks, the
 * pairs it allows, and the pair to fall back to.
 */
data class LanguageRoute(
    val sourceLanguages: List<LanguageEntry>,
    val targetLanguages: List<LanguageEntry>,
    val allowedPairs: List<LanguagePair>,
    val defaultPair: LanguagePair,
) {
    /**
     * Data-class equality compares both codes exactly, so ("en","zh") matches only an entry with
     * that same source and target, in that order.
     */
    fun supports(source: String, target: String): Boolean = LanguagePair(source, target) in allowedPairs

    fun fallback(): LanguagePair = defaultPair

    /** One language: its code and the name to show. */
    data class LanguageEntry(val code: String, val name: String)

    data class LanguagePair(val source: String, val target: String)

    companion object {
        /** Reads the table; a wrong shape throws [InvalidFrameException]. */
        fun decode(text: String): LanguageRoute {
            // Rewrapping gives a body that is not JSON the same exception type the doc comment
            // promises for a bad shape.
            val root = try {
                Json.parseToJsonElement(text)
            } catch (e: Exception) {
                throw InvalidFrameException("能力表不是 JSON：${e.message}")
            }
            val obj = JsonFieldReader.asObject(root, "能力表")
            // Each label carries the element's index, so an error names the exact spot, for
            // example targetLanguages[3].name.
            fun languages(key: String) = list(obj, key).mapIndexed { i, el ->
                val o = JsonFieldReader.asObject(el, "$key[$i]")
                LanguageEntry(
                    JsonFieldReader.asString(JsonFieldReader.requireField(o, "code", "$key[$i]"), "$key[$i].code"),
                    JsonFieldReader.asString(JsonFieldReader.requireField(o, "name", "$key[$i]"), "$key[$i].name"),
                )
            }
            // Each allowedPairs element and defaultPair are read here, and both codes are required
            // strings.
            fun pair(el: JsonElement, label: String): LanguagePair {
                val o = JsonFieldReader.asObject(el, label)
                return LanguagePair(
                    JsonFieldReader.asString(JsonFieldReader.requireField(o, "source", label), "$label.source"),
                    JsonFieldReader.asString(JsonFieldReader.requireField(o, "target", label), "$label.target"),
                )
            }
            // An empty allowedPairs array still parses, but then supports is false for every pair
            // and only defaultPair is available.
            return LanguageRoute(
                sourceLanguages = languages("sourceLanguages"),
                targetLanguages = languages("targetLanguages"),
                allowedPairs = list(obj, "allowedPairs").mapIndexed { i, el -> pair(el, "allowedPairs[$i]") },
                defaultPair = pair(JsonFieldReader.requireField(obj, "defaultPair", "能力表"), "defaultPair"),
            )
        }

        private fun list(obj: JsonObject, key: String): JsonArray {
            val el = JsonFieldReader.requireField(obj, key, "能力表")
            // A present field of any other JSON type is rejected, and the message names its actual
            // type.
            return el as? JsonArray ?: throw InvalidFrameException("$key 必须是数组，实际是 ${app.api.ProtocolCodec.describeJsonType(el)}")
        }
    }
}
