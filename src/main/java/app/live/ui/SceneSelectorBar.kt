/*
 * Editor action bar. Delete appears only while an existing scene is being edited and hands that
 * scene to onDelete. Cancel closes the editor and clears editingScene.
 */
package app.live.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun SceneSelectorBar(
    onDelete: (SceneUi) -> Unit,
    editingScene: MutableState<SceneUi?>,
    editorOpen: MutableState<Boolean>,
) {
    Row {
        // 只有编辑已有场景时才能删除
        if (editingScene.value != null) {
            TextButton(onClick = {
                editingScene.value?.let(onDelete)
            }) {
                Text("删除")
            }
        }
        // Cancel leaves the draft fields as they are, since both New and Edit overwrite every
        // draft field before reopening the editor.
        TextButton(onClick = {
            editorOpen.value = false
            editingScene.value = null
        }) {
            Text("取消")
        }
    }
}
