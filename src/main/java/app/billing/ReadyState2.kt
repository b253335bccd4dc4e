package app.billing

/**
 * Holds one loaded page of orders.
 */
internal data class Ready(val page: Page) : ApiError
