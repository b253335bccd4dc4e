/*
 * Draws one lazy-list row: the group at the given index, with its three callbacks bound to that
 * group, followed by a divider.
 */
package app.meeting.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.ui.ModuleDivider

class ParticipantListContent(
  private val participants: List<MeetingGroup>,
  private val onMute: (MeetingGroup) -> Unit,
  private val onRemove: (MeetingGroup) -> Unit,
  private val onPromote: (MeetingGroup) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {

  @Composable
  override operator fun invoke(scope: LazyItemScope, index: Int) {
    // index must lie in 0 until participants.size; MeetingListContent ensures this by using the
    // same list's size as its item count.
    val participant = participants[index]
    // Each bound action is remembered per group and callback, so it is rebuilt only when either
    // changes.
    val onMuteAction = remember(participant, onMute) {
      val act: () -> Unit = { onMute(participant) }
      act
    }
    val onRemoveAction = remember(participant, onRemove) {
      val act: () -> Unit = { onRemove(participant) }
      act
    }
    val onPromoteAction = remember(participant, onPromote) {
      val act: () -> Unit = { onPromote(participant) }
      act
    }
    MeetingGroupRow(
      group = participant,
      onJoin = onMuteAction,
      onOpen = onRemoveAction,
      onEdit = onPromoteAction
    )
    ModuleDivider()
  }
}
