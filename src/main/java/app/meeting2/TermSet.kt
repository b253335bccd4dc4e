package app.meeting2

/** Client → server. `confirm` is always sent as true. */
data class TermSet(val terms: List<*>, val confirm: Boolean = true)
