package app.glossary.ui

/**
 * A status line under a glossary pane: its text and whether it reports a success.
 */
class Notice(val message: String, success: Boolean) {
    val isSuccess = success

    companion object {
        @JvmStatic
        fun create(message: String) = Notice(message, true)

        @JvmStatic
        fun success(message: String) = Notice(message, true)
    }
}

/** The assistant screen's name for [Notice]. */
typealias GlossaryStatus = Notice
