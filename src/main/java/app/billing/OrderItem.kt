/*
 * Immutable order record: the amount is an Int with a currency string, and the timestamps are
 * strings.
 */
package app.billing

data class OrderItem(
    val orderId: String,
    val title: String,
    val minutes: Int,
    val amountCents: Int,
    val currency: String,
    val status: String,
    val paidAt: String?,
    val createdAt: String,
    val expiresAt: String?,
    val changeKind: String?,
)
