/*
 * Meeting summary data; method and shareUrl are optional and may be null.
 */
package app.meeting.ui

data class MeetingSummary(
    val title: String,
    val oneLine: String,
    val keyPoints: List<String>,
    val method: String?,
    val shareUrl: String?,
)
