/*
 * One page of orders, with the page index, the page size and the overall total count.
 */
package app.billing

data class Page(
    val orders: List<OrderItem>,
    val page: Int,
    val pageSize: Int,
    val total: Int,
)
