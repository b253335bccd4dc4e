/*
 * Lays out the subtitle screen body as one column: an optional error line, an optional notice with
 * a dismiss button, the subtitle area, then a payer section at the bottom. Every input is fixed at
 * construction, and invoke receives only the outer padding to apply. The subtitle area shows
 * either an empty state chosen by isListening or a SubtitleStream built from the transcript lines.
 * Both branches take weight 1f, so they absorb the leftover height and keep the payer section
 * below them.
 */
package app.meeting.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.AppColors
import app.ui.Dimens
import app.ui.SubtitleLine
import app.ui.SubtitleStream
import app.ui.Ui2EmptyState
import app.ui.UiDimens

internal class SubtitlePanelContent(
    private val errorMessage: String?,
    private val colors: AppColors,
    private val notice: String?,
    private val subtitles: List<TranscriptLine>,
    private val textSize: Float,
    private val listState: u.E_2,
    private val viewState: PayerViewState,
    private val maxLines: Int,
    private val highlightUtteranceId: Long?,
    private val autoScrollEnabled: Boolean,
    private val minHeight: Int,
    private val itemCount: Int,
    private val showTranslation: Boolean,
    private val onStop: () -> Unit,
    private val onClear: () -> Unit,
    private val isListening: Boolean
) {
    @Composable
    operator fun invoke(padding: PaddingValues) {
        // Padding comes before fillMaxSize, so the children are placed inside the given insets.
        Column(modifier = Modifier.padding(padding).fillMaxSize()) {
            // The error is shown only after toUserErrorMessage converts it; with a null
            // errorMessage no error line is drawn.
            errorMessage?.let { err ->
                Text(
                    text = toUserErrorMessage(err),
                    modifier = Modifier.fillMaxWidth()
                        .padding(horizontal = Dimens.spacingLarge, vertical = Dimens.spacingSmall),
                    color = colors.onSurfaceVariant,
                    fontSize = UiDimens.textMedium
                )
            }
            notice?.let { msg ->
                Row(
                    modifier = Modifier.fillMaxWidth()
                        .padding(horizontal = Dimens.spacingLarge, vertical = Dimens.spacingSmall),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) gives the message all the width the button does not need, so a
                    // long notice wraps instead of pushing the button off the row.
                    Text(
                        text = msg,
                        modifier = Modifier.weight(1f),
                        color = colors.onSurfaceVariant,
                        fontSize = UiDimens.textMedium
                    )
                    // Dismissal goes through onClear; the row disappears only once the caller
                    // passes a null notice.
                    TextButton(
                        onClick = onClear,
                        modifier = Modifier.heightIn(min = 48.dp),
                        content = { GotItButtonContent(colors)() }
                    )
                }
            }
            if (subtitles.isEmpty()) {
                Box(
                    modifier = Modifier.weight(1f).fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    // The first argument and both texts switch together on isListening, giving the
                    // listening texts or the waiting-for-host texts, so the message matches the
                    // capture state.
                    Ui2EmptyState(
                        if (isListening) c6.k_2.A() else a.a_2.J(),
                        if (isListening) "正在聆听" else "等待主持人",
                        if (isListening) "说话时会实时出现中文字幕。"
                        else "主持人开始后，这里会实时出现中文字幕。"
                    )
                }
            } else {
                // Each TranscriptLine keeps its id, text and timestamp, and the fourth
                // SubtitleLine argument is always false here. For example, two transcript lines
                // become two SubtitleLines in the same order.
                val lines = subtitles.map { SubtitleLine(it.id, it.text, it.timestamp, false) }
                SubtitleStream(
                    lines,
                    textSize,
                    Modifier.weight(1f).fillMaxWidth(),
                    listState,
                    true,
                    remember { {} }
                )
            }
            // Rendered after either branch, so the payer section appears whether or not there are
            // subtitles.
            PayerSectionDefault(
                viewState,
                maxLines,
                highlightUtteranceId,
                autoScrollEnabled,
                minHeight,
                itemCount,
                showTranslation,
                onStop
            )
        }
    }
}
