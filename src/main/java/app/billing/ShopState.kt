package app.billing

/**
 * The tier catalog as the shop shows it: loading, not available, or [ReadyState] with its tiers.
 */
sealed interface ShopState

object LoadingState : ShopState

object UnavailableState : ShopState
