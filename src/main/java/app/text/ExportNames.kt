package app.text

/** The file extension of an export format: "md" for Markdown, else the format's own name ("csv"). */
fun fileExtension(format: String): String =
    format.lowercase().let { if (it == "md" || it == "markdown") "md" else it }

/**
 * A session id's first 8 ASCII letters or digits, as export and recording file names carry it:
 * "ab-12_cd9ef" gives "ab12cd9e".
 */
fun shortId(sessionId: String): String = sessionId.filter { it.isLetterOrDigit() && it.code < 128 }.take(8)
