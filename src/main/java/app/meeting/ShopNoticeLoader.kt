package app.meeting

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** Loads the shop notice from the hot config payload into [state]. */
internal suspend fun loadShopNotice(
    state: MutableState<String>,
    repository: AppContainer,
) {
    val config = repository.lessonHolder.value
    val hot: JSONObject? = withContext(Dispatchers.IO) { config.fetchHotConfig() }
    // A null config or a missing payload object yields an empty notice. The fetch itself runs on
    // IO.
    state.value = hot?.optJSONObject("payload")?.optString("shopNotice") ?: ""
}

/** The hot config (/v1/app/hot), or the copy stored last time; null when neither is there. */
fun ApiClient.fetchHotConfig(): JSONObject? = FetchHotConfigAction(this, null).invokeSuspend(Unit) as JSONObject?
