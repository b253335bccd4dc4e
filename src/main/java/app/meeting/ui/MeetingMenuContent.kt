/*
 * Fills a member's dropdown menu with a speaker toggle first, then entries switched on by
 * MemberMenuState flags, and a promote entry last. Each clickable entry first sets the shared
 * expanded state to false, closing the menu, and only then calls its callback. The pending and
 * approved entries are disabled and do nothing.
 */
package app.meeting.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import app.ui.AppColors

class MeetingMenuContent(
  private val expandedState: MutableState<Boolean>,
  private val onMute: () -> Unit,
  private val onRemove: () -> Unit,
  private val onPromote: (MeetingMember) -> Unit,
  private val onAction: (MeetingMember, Boolean) -> Unit,
  private val colors: AppColors,
  private val participant: MeetingMember,
  private val menuState: MemberMenuState
) : Function3<ColumnScope, Composer?, Int, Unit> {

  override operator fun invoke(scope: ColumnScope, composer: Composer?, changed: Int) {
    val expanded = expandedState
    // The toggle sends the opposite of the member's current isActiveSpeaker, so a member at true
    // gets false; keying on participant rebinds it when the member changes.
    val onAct = remember(expanded, onAction, participant) {
      val act: () -> Unit = {
        expanded.value = false
        onAction(participant, !participant.isActiveSpeaker)
      }
      act
    }
    DropdownMenuItem(
      text = { MemberMenuLabel(participant).invoke(currentComposer, 0) },
      onClick = onAct
    )
    // canRequest adds an entry that runs onMute; canCancel below adds one that runs onRemove.
    if (menuState.canRequest) {
      val onMuteAct = remember(expanded, onMute) {
        val act: () -> Unit = {
          expanded.value = false
          onMute()
        }
        act
      }
      DropdownMenuItem(text = ComposableSingletons.lambda7, onClick = onMuteAct)
    }
    // Status-only entries: shown disabled with no action
    if (menuState.pendingForThis) {
      DropdownMenuItem(text = ComposableSingletons.lambda8, onClick = {}, enabled = false)
    }
    if (menuState.approvedForThis) {
      DropdownMenuItem(text = ComposableSingletons.lambda9, onClick = {}, enabled = false)
    }
    if (menuState.canCancel) {
      val onRemoveAct = remember(expanded, onRemove) {
        val act: () -> Unit = {
          expanded.value = false
          onRemove()
        }
        act
      }
      DropdownMenuItem(text = ComposableSingletons.lambda10, onClick = onRemoveAct)
    }
    // The promote entry is always shown and hands the member to onPromote.
    val onPromoteAct = remember(expanded, onPromote, participant) {
      val act: () -> Unit = {
        expanded.value = false
        onPromote(participant)
      }
      act
    }
    DropdownMenuItem(
      text = { ColoredMenuLabel(colors).invoke(currentComposer, 0) },
      onClick = onPromoteAct
    )
  }
}
