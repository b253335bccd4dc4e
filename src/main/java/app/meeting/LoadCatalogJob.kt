/*
 * Refreshes the cached shop catalog. Any exception is caught by runCatching and is not returned,
 * so the caller never sees a failure.
 */
package app.meeting

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 拉取商店目录；结果非 null 才写入缓存，失败则不动。
 *
 * @param viewModel 容器，取 [AppContainer.shopApi]、[AppContainer.cache]
 */
private suspend fun loadCatalogJob(viewModel: AppContainer) {
    runCatching {
        val shop = viewModel.shopApi.value
        // The fetch runs on the IO dispatcher, and the cache write afterwards runs back on the
        // caller's dispatcher.
        val snapshot = withContext(Dispatchers.IO) { shop.fetchCatalog() }
        if (snapshot != null) {
            viewModel.cache.put(0L, "shop.catalog", snapshot)
        }
    }
}
