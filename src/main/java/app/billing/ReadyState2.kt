/*
 * Orders UI state once loading is done, holding the fetched page of orders.
 */
package app.billing

data class Ready(val page: Page) : OrdersUiState
