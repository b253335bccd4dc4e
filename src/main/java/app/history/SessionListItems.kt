/*
 * Renders each session row of a lazy list by index, giving it a remembered click callback bound to
 * that session.
 */
package app.history

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.meeting.ChatSession
import app.ui.ModuleDivider

internal class SessionListItems(
    private val lastSessionId: String?,
    private val sessions: List<ChatSession>,
    private val onSessionClick: (ChatSession) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(lazyItem: LazyItemScope, index: Int) {
        val session = sessions[index]
        SessionRow(session, remember(onSessionClick, session) { { onSessionClick(session) } })
        // No divider is drawn under the session whose id equals lastSessionId; a null value puts a
        // divider under every row.
        if (session.id != lastSessionId) ModuleDivider()
    }
}
