package app.billing

/**
 * Badge shown next to a tier's quota.
 */
enum class ShopBadge { BEST_SELLER, BEST_VALUE }
