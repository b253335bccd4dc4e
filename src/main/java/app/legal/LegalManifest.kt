package app.legal

/**
 * 法务文档清单（manifest）的解析后数据。
 *
 * 由 [LegalManifestParser] 从远端 `manifest.json` 解析得到、或从上次成功结果的缓存恢复得到。
 */
data class LegalManifest(
    val schema: Int,
    val product: String,
    val revision: String,
    val documents: List<LegalDocument>,
    val consentRequired: Boolean,
    val consentRevision: String,
    val consentReason: String,
)
