package app.meeting

import androidx.compose.runtime.MutableState
import app.billing.ShopItem

/** Loads the shop catalog into [target]. */
internal suspend fun loadUserInfo(container: AppContainer, target: MutableState<Result<List<ShopItem>>?>) {
    // Whatever the cached load returns, including null, replaces the target.
    val catalog = container.fetchShopItems(0L)
    target.value = catalog
}
