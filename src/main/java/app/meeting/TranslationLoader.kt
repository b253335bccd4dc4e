/*
 * Fetches subtitle lines from the server for the session whose id is in keyState, and stores them
 * locally in one database transaction. A chain of early returns limits fetching to a known remote
 * session that has remote lines, none loaded yet, and no fetch in progress.
 */
package app.meeting

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.room.withTransaction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class TranslationLoader(
    private val keyState: MutableState<String?>,
    private val items: List<ChatSession>,
    private val listState: State<List<*>>,
    private val host: AppContainer,
    private val loadingState: MutableState<Boolean>,
    private val messageState: MutableState<String?>,
) {
    suspend fun run() {
        val value = keyState.value
        if (value == null) {
            return
        }
        // An id with no matching session returns without setting any message.
        val session = items.firstOrNull { x -> x.id == value }
        if (session == null) {
            return
        }
        // Only remote sessions that have lines on the server and none loaded yet are fetched.
        if (!session.isRemote) {
            return
        }
        if (listState.value.isNotEmpty()) {
            return
        }
        if (session.remoteLineCount <= 0) {
            return
        }
        // The loading flag blocks a second run; it is set before the fetch and cleared in finally,
        // so a thrown error cannot leave it stuck.
        if (loadingState.value) {
            return
        }
        loadingState.value = true
        try {
            messageState.value = null
            val api = host.profileRepo
            val list =
                withContext(Dispatchers.IO) {
                    FetchSubtitlesCall(api, value)()
                }
            // Null means the fetch failed and sets the message. An empty list leaves the message
            // null and the store untouched.
            if (list == null) {
                messageState.value = "\u4f1a\u8bae\u8bb0\u5f55\u6ca1\u8bfb\u5230\uff0c\u7a0d\u540e\u518d\u8bd5"
            } else if (list.isNotEmpty()) {
                val repo = host.historyStore
                val lines = list
                // replaceLines runs inside a Room transaction, so the session's lines are replaced
                // all at once or not at all.
                repo.db.withTransaction {
                    repo.replaceLines(value, lines)
                }
            }
        } finally {
            loadingState.value = false
        }
    }
}
