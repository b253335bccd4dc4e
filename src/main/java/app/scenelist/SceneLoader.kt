package app.scenelist

import androidx.compose.foundation.lazy.LazyListState

/** Scrolls the list back to its last item, the latest. */
class SceneLoader(private val listState: LazyListState, private val items: List<*>) {
    suspend fun run() {
        listState.animateScrollToItem(items.lastIndex.coerceAtLeast(0))
    }
}
