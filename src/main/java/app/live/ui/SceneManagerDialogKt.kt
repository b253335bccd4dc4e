/*
 * Shows a full-width dialog of scenes and, above it, an alert dialog for creating or editing one
 * scene. Seven remembered states hold the editor's selection and its field values. The same state
 * objects are handed to the list content and to the editor's parts, which read and write them
 * directly. applySceneToFields loads one scene into those states, or loads blank values plus the
 * initial context and terms when creating. The editor is visible while isCreating is true or a
 * scene is selected, and dismissing it clears both.
 */
@file:JvmName("SceneManagerDialogKt")
package app.live.ui

import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

@Composable
fun SceneManagerDialog(
    scenes: List<SceneUi>,
    selectedSceneId: String?,
    initialContext: String,
    initialTerms: List<String>,
    suggestedTerms: List<String> = emptyList(),
    onDismiss: () -> Unit,
    onSave: (String?, String, String, List<String>, Boolean) -> Unit,
    onDelete: (Any) -> Unit,
    onSelect: (Any?) -> Unit,
    onCancel: ((String, String, List<String>) -> Unit)? = null
) {
    // These states are remembered without keys, so they survive recomposition, but new parameter
    // values such as initialContext do not reset them.
    val selectedScene = remember { mutableStateOf<SceneUi?>(null) }
    val isCreating = remember { mutableStateOf(false) }
    val nameState = remember { mutableStateOf("") }
    val contextState = remember { mutableStateOf("") }
    val newTermState = remember { mutableStateOf("") }
    val aiEnrichState = remember { mutableStateOf(false) }
    val termsState = remember { mutableStateOf(emptySet<String>()) }

    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // The list content receives the same state objects as the editor, so changes made there
        // show up in the editor fields.
        ThemedSurfaceContent(
            onDismiss,
            initialContext,
            initialTerms,
            scenes,
            selectedScene,
            isCreating,
            nameState,
            contextState,
            newTermState,
            termsState,
            aiEnrichState,
            onSelect,
            selectedSceneId
        ).invoke(currentComposer, 0)
    }

    // The editor is shown while creating a new scene or editing an existing one.
    if (isCreating.value || selectedScene.value != null) {
        // Dismissal clears both conditions that keep the editor open, which removes the alert
        // dialog on the next composition.
        val cb = remember { { isCreating.value = false; selectedScene.value = null } }
        AlertDialog(
            onDismissRequest = cb,
            confirmButton = {
                TextButtonContent(
                    onSave,
                    newTermState,
                    termsState,
                    nameState,
                    selectedScene,
                    contextState,
                    aiEnrichState,
                    isCreating
                ).invoke(currentComposer, 0)
            },
            dismissButton = { SceneSelectorBar(onDelete, selectedScene, isCreating) },
            title = { TitleTextContent(selectedScene).invoke(currentComposer, 0) },
            text = {
                GlossaryPanel(
                    suggestedTerms,
                    initialContext,
                    onCancel,
                    nameState,
                    contextState,
                    newTermState,
                    termsState,
                    aiEnrichState
                )
            }
        )
    }
}

/**
 * Fills every editor state from one scene, or from defaults when the scene is null.
 */
fun applySceneToFields(
    selectedScene: MutableState<SceneUi?>,
    isCreating: MutableState<Boolean>,
    name: MutableState<String>,
    context: MutableState<String>,
    newTerm: MutableState<String>,
    terms: MutableState<Set<String>>,
    aiEnrich: MutableState<Boolean>,
    initialContext: String,
    initialTerms: List<String>,
    scene: SceneUi?
) {
    selectedScene.value = scene
    // A null scene means creating: isCreating becomes true with an empty name, the initial
    // context, the initial terms and aiEnrich set to false. A non-null scene copies its own fields
    // and turns isCreating off.
    isCreating.value = scene == null
    name.value = scene?.name ?: ""
    context.value = scene?.context ?: initialContext
    newTerm.value = ""
    // Converting to a set drops duplicate terms; for example, initialTerms [x, x, y] gives {x, y}.
    terms.value = (scene?.terms ?: initialTerms).toSet()
    aiEnrich.value = scene?.aiEnrich ?: false
}
