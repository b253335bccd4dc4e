package app.legal

/**
 * 一份已校验的缓存清单及其拉取时间。
 *
 * TTL 只约束拉取频率：[LegalManifestRepository.loadManifest] 在 TTL 内直接返回这里的清单，
 * TTL 外拉取失败时也回落到它。
 */
internal data class Cached(
    val manifest: LegalManifest,
    val fetchedAtMs: Long,
)
