/*
 * Groups chat sessions under one display label for the history list.
 */
package app.history

import app.meeting.ChatSession

data class HistorySection(
    val label: String,
    val sessions: List<ChatSession>
)
