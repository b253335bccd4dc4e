/*
 * Holds one product as sent by the server, with amounts as integer cents, a basis-point add-on
 * discount, and nullable minutes and badge.
 */
package app.billing

data class ServerProduct(
    val id: String,
    val title: String,
    val points: Int,
    val amountCents: Int,
    val currency: String,
    val sellable: Boolean,
    val annualMonthCents: Int,
    val annualTotalCents: Int,
    val annualAddonDiscountBps: Int,
    val minutes: Int?,
    val badge: String?,
    val priceComingSoon: Boolean,
    val unlimited: Boolean,
)
