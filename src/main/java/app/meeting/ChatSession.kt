package app.meeting

/**
 * One translation session as the history list shows it. Times are epoch milliseconds; endedAt is
 * null while the session has no end.
 */
data class ChatSession(
    val id: String,
    @JvmField val startedAt: Long,
    @JvmField val endedAt: Long?,
    @JvmField val sourceLang: String,
    @JvmField val targetLang: String,
    val scene: String?,
    @JvmField val lineCount: Int,
    @JvmField val title: String?,
    @JvmField val type: String?,
    val meetingCode: String?,
    val hostedMeeting: Boolean,
    val isRemote: Boolean,
    val remoteLineCount: Int,
    val pinned: Boolean,
    val filePath: String?,
    val isDraft: Boolean,
    @JvmField val isRemoveLocal: Boolean,
    val detail: String?,
)
