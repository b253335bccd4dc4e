/*
 * Shop state that carries the list of tiers ready to show.
 */
package app.billing

data class ReadyState(val tiers: List<ShopTier>) : ShopState
