package app.billing

/**
 * The orders list: loading, failed, no orders at all, or one loaded page ([Ready]).
 */
sealed interface OrdersUiState {
    object Loading : OrdersUiState

    object Error : OrdersUiState

    object Empty : OrdersUiState
}
