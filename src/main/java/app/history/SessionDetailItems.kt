/*
 * Draws one transcript line per lazy-list index: optional secondary text, the main text, then a
 * row with an optional icon and the clock time, followed by a divider. selectable both makes the
 * column clickable and shows the icon, and the shared showNote state toggles the secondary text on
 * every row at once.
 */
package app.history

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.meeting.ui.TranscriptLine
import app.ui.AppColors
import app.ui.LangPickerSpacing
import app.ui.ModuleDivider
import app.ui.subtitleFinalStyle
import app.ui.subtitleSourceStyle
import icons.ActionIcon
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class SessionDetailItems(private val items: List<TranscriptLine>, private val selectable: Boolean, private val onItemClick: (TranscriptLine) -> Unit, private val textSize: Float, private val showNote: MutableState<Boolean>, private val palette: AppColors) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(lazyItem: LazyItemScope, index: Int) {
        // An index outside items throws, so the lazy list's item count must match items.size.
        val line = items[index]
        // The click lambda is remembered per callback and line; when selectable is false, no
        // clickable modifier is attached at all.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .let { if (selectable) it.clickable(onClick = remember(onItemClick, line) { { onItemClick(line) } }) else it }
                .padding(
                    horizontal = LangPickerSpacing.horizontal,
                    vertical = LangPickerSpacing.vertical
                )
        ) {
            // Reading showNote.value here subscribes each row, so toggling it recomposes them;
            // empty translations are skipped so no blank line appears.
            if (showNote.value && line.translation.isNotEmpty()) {
                Text(
                    line.translation,
                    style = subtitleSourceStyle(textSize)
                )
            }
            Text(
                line.text,
                style = subtitleFinalStyle(textSize)
            )
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (selectable) {
                    Icon(
                        imageVector = ActionIcon(),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(end = 4.dp)
                            .size(14.dp),
                        tint = palette.primary
                    )
                }
                // timestamp is read as epoch milliseconds and shown in 24-hour form in the default
                // time zone; for example, a timestamp 3,723,000 ms after local midnight shows
                // 01:02:03.
                Text(
                    text = SimpleDateFormat("HH:mm:ss", Locale.US).format(Date(line.timestamp)),
                    color = palette.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
        // The divider sits outside the Column, so none of the Column's padding applies to it and
        // it is not part of the click area.
        ModuleDivider()
    }
}
