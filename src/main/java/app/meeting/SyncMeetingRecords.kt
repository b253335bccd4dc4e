/*
 * Marks loading, clears any old message, then fetches sessions on the IO dispatcher with
 * fetchSessionsJob(api, 50). Each session is mapped with AppRoutes.toModel, and all of them are
 * upserted inside one Room transaction. Any failure other than cancellation is logged and turned
 * into a user-facing message, and loading is switched off however the run ends.
 */
package app.meeting

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.room.withTransaction
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Pulls the user's server-side meeting records into the local database. */
class SyncMeetingRecords(
    private val viewModel: AppContainer,
    private val loadingState: MutableState<Boolean>,
    private val messageState: MutableState<String?>,
) {
    suspend fun run() {
        loadingState.value = true
        // Clearing the message up front keeps an earlier failure from showing during a retry.
        messageState.value = null
        try {
            val api = viewModel.profileRepo
            val sessions = withContext(Dispatchers.IO) { fetchSessionsJob(api, 50) }
            // An empty result skips the transaction entirely, so existing local rows stay as they
            // are.
            if (sessions.isNotEmpty()) {
                val store = viewModel.historyStore
                val models = sessions.map { AppRoutes.toModel(it) }
                // withTransaction makes the batch atomic: either every model is upserted or none
                // is.
                store.db.withTransaction { store.upsertAll(models) }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so it propagates to the caller instead of being reported as
            // a sync failure.
            throw e
        } catch (t: Throwable) {
            Log.w("MeetingSync", "会议记录同步失败", t)
            messageState.value = "会议记录没同步到，稍后再试"
        } finally {
            // The finally block clears loading on success, on failure and on cancellation alike.
            loadingState.value = false
        }
    }
}
