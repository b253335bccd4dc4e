package app.meeting

import androidx.compose.runtime.MutableState

/** Loads the shop catalog into [target]. */
private suspend fun loadUserInfo(container: AppContainer, target: MutableState<ShopCatalog?>) {
    // Whatever the cached load returns, including null, replaces the target.
    val catalog = container.loadShopCatalogCached(0L)
    target.value = catalog
}
