/*
 * Holds an order's id and payment URL as one value.
 */
package app.meeting

data class CreatedOrder(val orderId: String, val payUrl: String)
