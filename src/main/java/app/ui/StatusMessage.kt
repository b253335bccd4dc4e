package app.ui

/** A short result line for the user: what happened, and whether it went well. */
data class StatusMessage(val text: String, val isSuccess: Boolean)
