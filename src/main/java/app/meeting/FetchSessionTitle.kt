/*
 * Loads a group's details on the IO dispatcher and publishes its title only when the group is
 * locked. Nothing happens while the busy flag is set.
 */
package app.meeting

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.compose.runtime.MutableState

class FetchSessionTitle(private val viewModel: AppContainer, private val sessionRef: GroupInfo, private val busyState: MutableState<Boolean>, private val titleState: MutableState<String?>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {; if (busyState.value) return; val api = viewModel.groupApi; val id = sessionRef.id
        val info = withContext(Dispatchers.IO) { api.fetchGroup(id) }
        // A null result or an unlocked group sets the title to null.
        titleState.value = if (info?.locked == true) info.title else null
    }
}
