package app.meeting

import app.billing.ShopCatalogSnapshot

/**
 * 业务目录视图：目录快照、拉取时刻、是否已过期。
 */
data class ShopCatalogView(
    val snapshot: ShopCatalogSnapshot,
    val fetchedAtMs: Long,
    val stale: Boolean
)

/** A catalog read back from the snapshot store, with when it was fetched. */
data class CachedCatalog(val snapshot: ShopCatalogSnapshot, val fetchedAtMs: Long)
