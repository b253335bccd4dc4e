@file:JvmName("SessionTypeNames")
package app.history

import java.time.format.DateTimeFormatter

/**
 * Has no year and no zone, so times from different years render the same.
 */
val timestampFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("MM-dd HH:mm")

// Maps a session type key to its display label, or null for unknown types.
fun localizeType(type: String?): String? = when (type?.trim()?.lowercase()) {
    "meeting" -> "会议"
    "lecture" -> "讲座"
    "classroom" -> "课堂"
    else -> null
}
