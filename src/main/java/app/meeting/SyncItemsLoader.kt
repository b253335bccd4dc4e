/*
 * Loads the catalog through the host's cached loader, passing 300_000L, and on success replaces
 * the items state with one LiveModelOption per entry copying six fields; a failure leaves the
 * previous list in place.
 */
package app.meeting

import androidx.compose.runtime.MutableState
import app.live.ui.LiveModelOption

class SyncItemsLoader(private val host: SceneRepository, private val items: MutableState<List<LiveModelOption>>) {
    suspend operator fun invoke() {
        val result = host.loadShopCatalogCached(300_000L)
        result.onSuccess { list ->
            items.value = list.map { item ->
                LiveModelOption(
                    id = item.id,
                    name = item.name,
                    label = item.label,
                    tag = item.tag,
                    tabKey = item.tabKey,
                    thumbUrl = item.thumbUrl,
                )
            }
        }
    }
}
