/*
 * Draws the meeting list inside the caller's padding as a column: an optional error line, a fixed
 * header, then one body picked from the lobby state. That body is skeleton rows during a first
 * load, an empty-state card when idle with no groups, or a lazy list whose rows
 * ParticipantListContent builds from state.groups.
 */
package app.meeting.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.icons.AppIcons
import app.ui.AppColors
import app.ui.Dimens
import app.ui.Spacing
import app.ui.UiComponents

class MeetingListContent(
  private val state: MeetingLobbyUi,
  private val colors: AppColors,
  private val onJoin: (MeetingGroup) -> Unit,
  private val onOpen: (MeetingGroup) -> Unit,
  private val onSelect: (MeetingGroup) -> Unit
) : Function3<PaddingValues, Composer?, Int, Unit> {

  override operator fun invoke(padding: PaddingValues, composer: Composer?, changed: Int) {
    val modifier = Modifier.padding(padding).fillMaxSize()
    Column(modifier = modifier) {
      val groups = state.groups
      val headerText = "\u6211\u7684\u4f1a\u8bae"
      val error = state.error
      // An error is shown above the header and does not replace the body; its text goes through
      // toUserErrorMessage.
      if (error != null) {
        Text(
          text = toUserErrorMessage(error),
          modifier = Modifier.fillMaxWidth().padding(horizontal = Spacing.lg, vertical = Spacing.sm),
          color = colors.error,
          fontSize = Dimens.textSmall
        )
      }
      Text(
        text = headerText,
        modifier = Modifier.padding(start = Spacing.lg, top = Spacing.md, bottom = Spacing.xs),
        color = colors.onBackground,
        fontSize = Dimens.textMedium
      )
      // Skeletons need both busy and empty, so a reload with groups already present keeps the list
      // showing.
      if (state.busy && groups.isEmpty()) {
        // Loading placeholders while the first page is fetched
        Column(modifier = Modifier.fillMaxWidth()) {
          (0 until 3).forEach {
            UiComponents.Ui2Skeleton(
              modifier = Modifier.fillMaxWidth()
                .padding(horizontal = Spacing.lg, vertical = Spacing.xs)
                .height(56.dp)
            )
          }
        }
      } else if (groups.isEmpty()) {
        UiComponents.Ui2EmptyState(
          icon = AppIcons.emptyMeetings(),
          title = "\u8fd8\u6ca1\u6709\u4f1a\u8bae",
          subtitle = "\u53d1\u8d77\u4e00\u573a\uff0c\u6216\u8ba9\u4e3b\u6301\u4eba\u628a\u9080\u8bf7\u7801\u53d1\u7ed9\u4f60\u3002"
        )
      } else {
        // Only the bottom is padded, by 96 dp, so the last row can scroll above that strip.
        val contentPadding = PaddingValues(0.dp, 0.dp, 0.dp, 96.dp)
        // Remembered against the state and all three callbacks, so the item lambda is rebuilt only
        // when one of them changes.
        val listContent = remember(state, onJoin, onOpen, onSelect) {
          // Item count and the list each row indexes are both state.groups, so every index is
          // valid; onJoin reaches the row as onMute, onOpen as onRemove, and onSelect as
          // onPromote.
          val act: LazyListScope.() -> Unit = {
            items(count = state.groups.size) { index ->
              ParticipantListContent(
                participants = state.groups,
                onMute = onJoin,
                onRemove = onOpen,
                onPromote = onSelect
              ).invoke(this, index, currentComposer, 0)
            }
          }
          act
        }
        LazyColumn(
          modifier = Modifier.fillMaxSize(),
          contentPadding = contentPadding,
          content = listContent
        )
      }
    }
  }
}
