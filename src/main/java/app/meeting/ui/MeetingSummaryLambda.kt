/*
 * Composable body that renders a MeetingSummary as a top-aligned, start-aligned column: an
 * optional one-line text, bullet lines, a label for how the summary was made, and a link-copied
 * notice.
 */
package app.meeting.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.AppColors
import app.ui.Dimens

class MeetingSummaryLambda(val summary: MeetingSummary, val colors: AppColors) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // A blank oneLine is skipped entirely rather than drawn as an empty line.
            if (summary.oneLine.isNotBlank()) {
                Text(summary.oneLine, color = colors.onSurfaceVariant, fontSize = Dimens.textLabel)
            }
            // At most five key points are shown; with seven points, only the first five are drawn.
            summary.keyPoints.take(5).forEach { point ->
                Text("· ${point}", Modifier.padding(top = 2.dp), color = colors.onBackground, fontSize = Dimens.textLabel)
            }
            val method = summary.method
            // Any other method, including null, gets the generic summary label.
            val methodLabel = if (method == "ai") "AI 生成" else if (method == "extractive") "自动生成" else "摘要"
            Text(methodLabel, Modifier.padding(top = 4.dp), color = colors.onSurfaceVariant, fontSize = Dimens.textLabel)
            val shareUrl = summary.shareUrl
            // Only a non-null, non-blank share URL shows the notice; the URL itself is never
            // displayed.
            if (shareUrl != null && shareUrl.isNotBlank()) {
                Text("分享链接已复制", Modifier.padding(top = 4.dp), color = colors.onBackground, fontSize = Dimens.textLabel)
            }
        }
    }
}
