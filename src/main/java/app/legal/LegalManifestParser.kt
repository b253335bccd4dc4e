/*
 * Turns a manifest JSON string into a LegalManifest or null. parse validates the top-level fields,
 * then runs each document entry through getStringField, amendDocumentUrl and isExpliciteLegalUrl,
 * keeping only entries that pass, and last reads the optional consent block.
 */
package app.legal

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull
import java.net.URI

/**
 * 法务清单（`manifest.json`）的解析器。
 *
 * 整份校验：`schema` 须为 1、`product` 须为字符串、`revision` 须非空白——
 * 任一不符即让整份清单无效返回 `null`，由 [LegalManifestRepository] 回落到缓存。
 * 文档逐项筛选：单条文档缺 `id`、`url` 畸形或不安全等不会拖垮整份清单——坏条目被丢弃，
 * 若全被丢弃则整份视为无效。
 *
 * 以 `//` 或 `/` 开头的地址先补全为 https 绝对地址；之后仅当 scheme == "https"、host 为受信主机、
 * 路径位于 `/translate/` 下且以 `.html` 结尾时才采用。
 *
 * `consentRequired` 默认 `false`、`consentRevision` 默认取顶层 `revision`。
 */
internal object LegalManifestParser {
    private val json =
        Json {
            ignoreUnknownKeys = true
            isLenient = false
            coerceInputValues = false
        }

    /** 解析 [body]；任一校验不通过返回 `null`（由上层回落到缓存）。 */
    fun parse(body: String): LegalManifest? {
        // A syntax error throws and becomes null through runCatching; valid JSON whose root is not
        // an object, such as an array, becomes null through the cast.
        val root = runCatching { json.parseToJsonElement(body) as? JsonObject }.getOrNull() ?: return null

        // 整份校验：schema == 1；product 须为字符串，revision 须非空白。
        if ((root["schema"] as? JsonPrimitive)?.intOrNull != 1) {
            // intOrNull reads the primitive's text, so both 1 and the string "1" pass, while a
            // missing or null schema fails.
            return null
        }
        val product = root.getStringField("product") ?: return null
        val revision = root.getStringField("revision")?.takeIf { !it.isBlank() } ?: return null

        // 逐项校验：坏条目跳过、好条目保留。
        val documentsArray = root["documents"] as? JsonArray ?: return null
        val docs = ArrayList<LegalDocument>()
        for (item in documentsArray) {
            // The cap counts only accepted entries: with 20 valid entries the first 16 are kept,
            // and skipped entries use up no slots.
            if (docs.size >= MAX_DOCUMENTS) break // 文档条数上限。
            val obj = item as? JsonObject ?: continue
            val id = obj.getStringField("id")?.takeIf { !it.isBlank() } ?: continue
            val rawUrl = obj.getStringField("url") ?: continue
            // Root-relative addresses are completed before the check, so "/translate/terms.html"
            // is judged as an address on the trusted host.
            val url = amendDocumentUrl(rawUrl)
            if (!isExpliciteLegalUrl(url)) continue
            // A blank or missing title falls back to the id; blank version and effectiveAt become
            // null.
            docs.add(
                LegalDocument(
                    id = id,
                    title = obj.getStringField("title")?.takeIf { !it.isBlank() } ?: id,
                    url = url,
                    version = obj.getStringField("version")?.takeIf { !it.isBlank() },
                    effectiveAt = obj.getStringField("effectiveAt")?.takeIf { !it.isBlank() },
                ),
            )
        }
        if (docs.isEmpty()) return null

        // consent 块可选：缺失/为非对象（如 null、标量、数组，非对象容错当作缺省）/缺 required 均容错。
        val consent = root["consent"] as? JsonObject
        // Both JSON true and the string "true" give true, since only the text is compared; values
        // such as "yes", 1 or "TRUE" give false.
        val consentRequired =
            (consent?.get("required") as? JsonPrimitive)
                ?.content
                ?.toBooleanStrictOrNull()
                ?: false
        val consentRevision = consent?.getStringField("revision")?.takeIf { !it.isBlank() } ?: revision
        val consentReason = consent?.getStringField("reason").orEmpty()

        // schema is written as 1 because only that value got past the check above.
        return LegalManifest(
            schema = 1,
            product = product,
            revision = revision,
            documents = docs,
            consentRequired = consentRequired,
            consentRevision = consentRevision,
            consentReason = consentReason,
        )
    }

    /** 把以 `//` 或 `/` 开头的地址补全为 https 绝对地址，其它原样返回。 */
    fun amendDocumentUrl(rawUrl: String): String =
        when {
            rawUrl.startsWith("//") -> "https:$rawUrl"

            rawUrl.startsWith("/") -> "https://$TRUSTED_HOST$rawUrl"

            else -> rawUrl
        }

    /** https + allow host + allow path + allow 扩展名；其余一律拒绝（相对路径因无 host 而被拒）。 */
    fun isExpliciteLegalUrl(url: String): Boolean {
        val uri = runCatching { URI(url) }.getOrNull() ?: return false
        // Host equality is an exact string match, so a differently cased host fails; an opaque URI
        // such as "https:x" has a null host and fails before the path is read.
        return uri.scheme == "https" &&
            uri.host == TRUSTED_HOST &&
            uri.path.startsWith(ALLOWED_PATH_PREFIX) &&
            uri.path.endsWith(ALLOWED_EXTENSION)
    }

    /** 读取字段的字符串值；字段缺失/非字符串（如 `{}`/`[]`/数字）均返回 `null`。 */
    private fun JsonObject.getStringField(key: String): String? {
        // A JSON null is a primitive that is not a string, so it also yields null.
        val prim = this[key] as? JsonPrimitive ?: return null
        return if (prim.isString) prim.content else null
    }

    private const val TRUSTED_HOST = "www.docs-host.example"
    private const val ALLOWED_PATH_PREFIX = "/translate/"
    private const val ALLOWED_EXTENSION = ".html"

    /** 文档条数上限；超出部分丢弃。 */
    private const val MAX_DOCUMENTS = 16
}
