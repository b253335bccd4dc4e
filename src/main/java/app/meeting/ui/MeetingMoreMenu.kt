/*
 * Draws a member's overflow button with its dropdown, using one MutableState to hold whether the
 * menu is open. Tapping the button flips that flag, and a dismiss request clears it.
 * MeetingMenuContent receives the same state, so each chosen entry closes the menu too. The
 * callbacks are passed on under new names: onRecord as onMute, onShare as onRemove, onDismiss as
 * onPromote, and onInvite as onAction.
 */
package app.meeting.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.AppColors

class MeetingMoreMenu(
  private val expandedState: MutableState<Boolean>,
  private val onRecord: () -> Unit,
  private val onShare: () -> Unit,
  private val onDismiss: (MeetingMember) -> Unit,
  private val onInvite: (MeetingMember, Boolean) -> Unit,
  private val colors: AppColors,
  private val participant: MeetingMember,
  private val menuState: MemberMenuState
) : Function2<Composer?, Int, Unit> {

  override operator fun invoke(composer: Composer?, changed: Int) {
    // invoke runs the stored composable content as a two-argument function, forwarding the
    // composer and change flags unchanged.
    @Suppress("UNCHECKED_CAST")
    (content as (Composer?, Int) -> Unit).invoke(composer, changed)
  }

  private val content: @Composable () -> Unit = {
    val expanded = expandedState
    Box {
      val onClick = remember(expanded) {
        val act: () -> Unit = { expanded.value = expanded.value.not() }
        act
      }
      // sizeIn sets only minimums, so the button is never smaller than 48 by 48 dp.
      IconButton(
        onClick = onClick,
        modifier = Modifier.sizeIn(minWidth = 48.dp, minHeight = 48.dp),
        content = { MoreMenuIcon(participant, colors).invoke(currentComposer, 0) }
      )
      val shown = expanded.value
      val onDismissRequest = remember(expanded) {
        val act: () -> Unit = { expanded.value = false }
        act
      }
      DropdownMenu(
        expanded = shown,
        onDismissRequest = onDismissRequest,
        containerColor = colors.surface,
        tonalElevation = 0.dp,
        content = {
          MeetingMenuContent(
            expandedState = expanded,
            onAction = onInvite,
            participant = participant,
            menuState = menuState,
            onMute = onRecord,
            onRemove = onShare,
            onPromote = onDismiss,
            colors = colors
          ).invoke(this, currentComposer, 0)
        }
      )
    }
  }
}
