/*
 * Holds one plan tier as shown in the shop, with its prices already formatted as text. canPurchase
 * is worked out on each read from the coming-soon, unlimited, owned and price fields.
 */
package app.billing

data class ShopTier(
    val id: String,
    val name: String,
    val minutes: Int?,
    val quantityLabel: String,
    val price: String,
    val badge: ShopBadge?,
    val owned: Boolean,
    val priceComingSoon: Boolean,
    val unlimited: Boolean,
    /** 默认留空 */
    val periodLabel: String = "",
    val annualPrice: String,
    val annualTotalPrice: String,
    val annualAddonBps: Int,
) {
    /** 可购 = 非即将开放 && 非无限 && 未拥有，且价格不为空白。 */
    val canPurchase: Boolean
        get() = !priceComingSoon && !unlimited && !owned && price.isNotBlank()
}
