/*
 * Loads the shop catalog into Compose state. Each successful load sets the purchase and addon
 * values. It also replaces the product list with the menu items merged with the catalog items.
 */
package app.meeting

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

// 首次进入先加载一次，再按是否有待处理项刷新。
internal suspend fun PurchaseRefreshJob(
    container: AppContainer,
    uiState: MutableState<Boolean>,
    purchaseState: MutableState<Any?>,
    addonCursor: MutableState<Any?>,
    menuIndex: State<CatalogState>,
    currentCursor: MutableState<ProductListState>,
    pendingCount: MutableIntState
) {
    // The flag is set before the first load, so a rerun skips this step even if that load returned
    // null.
    if (!uiState.value) {
        uiState.value = true
        container.loadShop(false)?.let { result ->
            val catalog = result.catalog
            purchaseState.value = catalog.purchase
            addonCursor.value = catalog.addon
            currentCursor.value = NbtString(mergeProducts(menuIndex.value.items, catalog.items))
        }
    }
    val result = container.loadShop(pendingCount.intValue > 0)
    if (result == null) {
        // A failed reload changes a list only while it is still loading, setting it to NoProducts.
        // A list already shown is kept.
        if (currentCursor.value is LoadingProducts) {
            currentCursor.value = NoProducts
        }
    } else {
        val catalog = result.catalog
        purchaseState.value = catalog.purchase
        addonCursor.value = catalog.addon
        currentCursor.value = NbtString(mergeProducts(menuIndex.value.items, catalog.items))
    }
}
