/*
 * Holds a meeting's title, billing mode and participant cap; its text form reads Valid(…).
 */
package app.meeting.ui

data class MeetingDraft(
  val title: String,
  val billingMode: String,
  val maxParticipants: Int
) {
  override fun toString(): String =
    "Valid(title=$title, billingMode=$billingMode, maxParticipants=$maxParticipants)"
}
