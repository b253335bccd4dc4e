package app.live.ui

/** A language entry of the scene editor's picker: its row id and its language code. */
data class TermImportAction(val id: Long, val code: String?)
