/*
 * Holds one purchasable tier's id, name, minute allowance, price texts and billing label.
 */
package app.meeting

data class ShopTierForPay(
    val id: String,
    val name: String,
    val minutes: Int,
    val monthlyPrice: String,
    val annualPrice: String,
    val annualTotalPrice: String,
    val billing: String
)
