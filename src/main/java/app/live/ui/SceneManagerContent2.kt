/*
 * Renders two tappable entries, a scenes entry shown only when scenes are enabled and a tools
 * entry, and each opens its own surface: the scene manager dialog or a modal bottom sheet. Which
 * surface is open is held in two remembered flags local to this composable, so both reset when it
 * leaves composition. Most parameters pass straight through, scene data and scene callbacks to
 * SceneManagerDialog and projects, recording state, presenter, capture launcher and state holders
 * to ToolsSheetContent.
 */
package app.live.ui

import android.content.Intent
import android.media.projection.MediaProjectionManager
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.live.ui.SceneManagerDialog
import app.live.LivePresenter
import app.theme.AppSettingsState
import app.ui.AppTheme
import app.theme.AppValues
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun SceneManagerContent(
    scenesEnabled: Boolean,
    scenes: List<Scene>,
    sceneName: String,
    sceneLabel: String,
    sceneItems: List<Overlay>,
    sceneOptions: List<OverlayOption>,
    onDeleteScene: (Scene, String, String) -> Unit,
    onSceneSelect: (Scene) -> Unit,
    onDuplicateScene: (Scene) -> Unit,
    onRenameScene: (Scene, String, String) -> Unit,
    projectList: List<ModelProject>,
    recording: Boolean,
    sceneStore: LivePresenter,
    settings: AppSettingsState,
    captureCount: State<Int>,
    scope: CoroutineScope,
    projectionManager: MediaProjectionManager?,
    captureLauncher: ActivityResultLauncher<Intent>,
    testingState: MutableState<Boolean>,
    recordingState: MutableState<Boolean>,
) {
    // Set by the tools entry and cleared when the sheet is dismissed.
    var sheetVisible by remember { mutableStateOf(false) }
    // Set by the scenes entry and cleared by the dialog's dismiss callback.
    var editorVisible by remember { mutableStateOf(false) }
    val c = AppTheme.colors
    // The scene entry is only offered when scenes are enabled.
    if (scenesEnabled) {
        // The minimum 48 by 72 dp keeps the touch target large, and clipping before clickable
        // keeps the press ripple inside the rounded shape.
        Box(
            Modifier
                .heightIn(min = 48.dp)
                .widthIn(min = 72.dp)
                .clip(RoundedCornerShape(AppValues.cornerRadius))
                .clickable { editorVisible = true },
            contentAlignment = Alignment.Center,
        ) {
            Text("场景 ›", color = c.accent)
        }
    }
    Box(
        Modifier
            .heightIn(min = 48.dp)
            .widthIn(min = 72.dp)
            .clip(RoundedCornerShape(AppValues.cornerRadius))
            .clickable { sheetVisible = true },
        contentAlignment = Alignment.Center,
    ) {
        Text("工具 ›", color = c.accent, style = MaterialTheme.typography.bodySmall)
    }
    // Checks scenesEnabled again, which hides the dialog if scenes are turned off. editorVisible
    // is not reset here, so turning scenes back on shows the dialog again.
    if (scenesEnabled && editorVisible) {
        // The delete and duplicate callbacks are wrapped in lambdas remembered per callback, so
        // the dialog gets the same instance across recompositions until the caller passes a new
        // one.
        SceneManagerDialog(
            scenes,
            sceneName,
            sceneLabel,
            sceneItems,
            sceneOptions,
            { editorVisible = false },
            remember(onDeleteScene) {
                { scene: Scene, first: String, second: String -> onDeleteScene(scene, first, second) }
            },
            onSceneSelect,
            remember(onDuplicateScene) { { scene: Scene -> onDuplicateScene(scene) } },
            onRenameScene
        )
    }
    // The sheet stays in composition only while sheetVisible is true, and onDismissRequest clears
    // it on a swipe or outside tap.
    if (sheetVisible) {
        ModalBottomSheet(
            onDismissRequest = { sheetVisible = false },
            containerColor = c.surface,
        ) {
            // sceneName and onDuplicateScene also reach this sheet, so both surfaces act on the
            // same scene and callback.
            ToolsSheetContent(
                scenesEnabled,
                projectList,
                recording,
                sceneStore,
                settings,
                sceneName,
                onDuplicateScene,
                captureCount,
                scope,
                projectionManager,
                captureLauncher,
                testingState,
                recordingState,
            )
        }
    }
}
