package app.legal

/**
 * 法务清单中单份法定文档的元数据。
 *
 * [url] 在解析时已按 https + 受信主机 + `/translate/` 路径 + `.html` 后缀校验。
 */
data class LegalDocument(
    val id: String,
    val title: String,
    val url: String,
    val version: String?,
    val effectiveAt: String?,
)
