/*
 * Feeds the join sheet the current code from joinCode plus the lobby's joining and error values.
 * Edits are written back into joinCode, which recomposes the sheet with the new text.
 */
package app.meeting.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

class MeetingSheetContent2(
  private val meetingInfo: MeetingLobbyUi,
  private val onJoin: (String) -> Unit,
  private val joinCode: MutableState<String>
) : Function3<ColumnScope, Composer?, Int, Unit> {

  override operator fun invoke(scope: ColumnScope, composer: Composer?, changed: Int) {
    val value = joinCode.value
    // The change handler is made once and reused across recompositions.
    val onChange = remember {
      val act: (String) -> Unit = { joinCode.value = it }
      act
    }
    MeetingJoinSheetContent(
      code = value,
      onCodeChange = onChange,
      busy = meetingInfo.joining,
      error = meetingInfo.error,
      onJoin = onJoin
    )
  }
}
