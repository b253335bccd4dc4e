/*
 * Draws a padded row of selectable chips, one per SceneOption in declaration order, and splits the
 * width equally between them. The selection lives in the caller's [selectedSceneState]: each chip
 * compares itself with it to pick its background, text color and weight, and a tap writes the
 * tapped scene there before notifying [onSceneSelected].
 */
package app.glossary.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import app.ui.Dimens
import app.ui.LangPickerIcon
import app.ui.LangPickerSpacing
import app.ui.ThemeAccessors

/** One equally wide chip per [SceneOption]; the chip matching [selectedSceneState] is highlighted. */
@Composable
fun SceneChipRow(
    onSceneSelected: (SceneOption) -> Unit,
    selectedSceneState: MutableState<SceneOption>,
) {
    val colors = ThemeAccessors.colors
    Row(
        modifier = Modifier.padding(LangPickerSpacing.gap),
    ) {
        SceneOption.entries.forEach { scene ->
            val selected = selectedSceneState.value == scene
            val chipBg = if (selected) colors.surface else Color.f
            val chipFg = if (selected) colors.onBackground else colors.onSurfaceVariant
            Surface(
                modifier = Modifier
                    .weight(1f)
                    .clickable {
                        // The state is set before the callback runs, so the callback already sees
                        // the new selection; tapping the chip that is already selected still fires
                        // the callback.
                        selectedSceneState.value = scene
                        onSceneSelected(scene)
                    },
                shape = RoundedCornerShape(LangPickerIcon.cornerRadius),
                color = chipBg,
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = LangPickerSpacing.chipVertical),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = scene.label,
                        fontSize = Dimens.textMedium,
                        fontWeight = if (selected) FontWeight.s else FontWeight.r,
                        color = chipFg,
                    )
                }
            }
        }
    }
}
