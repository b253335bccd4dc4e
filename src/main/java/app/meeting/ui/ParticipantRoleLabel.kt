/*
 * Shows one of four fixed role labels for a member, in the onBackground color at small text size.
 */
package app.meeting.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import app.ui.AppColors
import app.ui.Dimens

class ParticipantRoleLabel(
  private val participant: MeetingMember,
  private val colors: AppColors
) : Function2<Composer?, Int, Unit> {

  override operator fun invoke(composer: Composer?, changed: Int) {
    val p = participant
    // Checks run in order and the first match wins, so a host who is also speaking gets the host
    // label; role must equal "host" exactly.
    val label = if (p.role == "host") {
      "\u4e3b\u6301\u4eba"
    } else if (p.isSpeaker) {
      "\u6b63\u5728\u53d1\u8a00"
    } else if (p.isActiveSpeaker) {
      "\u5df2\u4e0a\u9ea6"
    } else {
      "\u542c\u4f17"
    }
    val fontSize = Dimens.textSmall
    Text(text = label, color = colors.onBackground, fontSize = fontSize)
  }
}
