/*
 * Previews how subtitles will look: a caption, then source, draft and final sample lines drawn at
 * the chosen size, with secondary-color notes under the draft and final lines.
 */
package app.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import app.ui.LangPickerSpacing
import app.ui.ThemeAccessors
import app.ui.subtitleDraftStyle
import app.ui.subtitleFinalStyle
import app.ui.subtitleSourceStyle

@Composable
fun SubtitleHintsContent(
    textSize: Float,
    sourceText: String,
    draftText: String,
    finalText: String,
) {
    Column(Modifier.padding(LangPickerSpacing.contentPadding)) {
        Text("预览", color = ThemeAccessors.colors.textSecondary, style = MaterialTheme.typography.labelSmall)
        Spacer(Modifier.padding(vertical = LangPickerSpacing.gap))
        // Preview text size is capped at 24.
        val pt = minOf(textSize, 24f)
        // Each sample line stops at two lines with an ellipsis, so long text can't grow the
        // preview; a textSize of 30 draws these at 24, while 18 stays 18.
        Text(sourceText, overflow = TextOverflow.Ellipsis, maxLines = 2, style = subtitleSourceStyle(pt))
        Text(draftText, overflow = TextOverflow.Ellipsis, maxLines = 2, style = subtitleDraftStyle(pt))
        // The draft note says the line may still be rewritten whole, while the final note says it
        // won't change again.
        Text("草稿 · 可能被整行改掉", color = ThemeAccessors.colors.textSecondary, style = MaterialTheme.typography.bodySmall)
        Spacer(Modifier.padding(vertical = LangPickerSpacing.gap))
        Text(finalText, overflow = TextOverflow.Ellipsis, maxLines = 2, style = subtitleFinalStyle(pt))
        Text("定稿 · 不会再改", color = ThemeAccessors.colors.textSecondary, style = MaterialTheme.typography.bodySmall)
    }
}
