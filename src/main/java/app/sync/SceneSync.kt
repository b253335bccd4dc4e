package app.sync

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** Scene sync: a stand-in until the scenes are joined to the server; it watches nothing yet. */
class SceneSync(val context: Context) {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    suspend fun observe() = Unit
}
